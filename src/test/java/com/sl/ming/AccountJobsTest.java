/*
 * Drives the app's account journeys end to end under Robolectric against the API server that
 * AppTestBase starts: logging in from the Me tab's gate, registering and resetting a password with
 * SMS codes, changing the bound phone, editing the profile and avatar, the settings screens,
 * version prompts and downloads, and logging out. Each test starts MainActivity with startApp().
 * It moves between screens with follow() and back(), which pass the started intent to a new
 * controller and step both lifecycles by hand. It checks both the views and the server's rows
 * through row() and store(). The server's data is fresh for each test, but RecordingNotifications
 * keeps static fields, so the tests that use it clear them before they press the update button.
 */
package com.sl.ming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import apiserver.ApiServer;

import com.sl.ming.commen.Constant;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.MySharedPreferences;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Each test inherits a fresh server and cleared singletons from AppTestBase, and mainCtl is the
 * controller that the last startApp() call set.
 */
public class AccountJobsTest extends AppTestBase {

	/** Records the text of every notification posted, since the download's one is gone when it ends. */
	@Implements(NotificationManager.class)
	public static class RecordingNotifications extends ShadowNotificationManager {
		/**
		 * Static, so a test can read entries through the class rather than a shadow instance.
		 * Entries are kept in posting order. It is synchronized so that adds and the test's reads
		 * go through one lock, whichever thread posts.
		 */
		static final List<String> posted = Collections.synchronizedList(new ArrayList<>());
		/**
		 * Overwritten on each notify, so it holds the content intent of the latest notification
		 * only, and null when that one had none.
		 */
		static volatile PendingIntent tapIntent;

		/**
		 * Replaces the framework's notify for every NotificationManager while the test's Config
		 * names this shadow.
		 */
		@Implementation
		@Override
		protected void notify(String tag, int id, Notification n) {
			// For id 0 and text T the entry is "0:T". A notification without EXTRA_TEXT records
			// "0:null", because string concatenation prints null that way.
			posted.add(id + ":" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			tapIntent = n.contentIntent;
			// Passing the call on keeps the parent shadow's own record, so shadowOf(nm).size()
			// still counts live notifications.
			super.notify(tag, id, n);
		}
	}

	/**
	 * Edits the server's app_version row in place. The tests call it before startApp(), so the
	 * start-up version request already sees these values.
	 */
	private static void setServerVersion(String version, String min) throws Exception {
		store().singles.get("app_version").put("avn_version", version).put("avn_version_min", min);
	}

	/** Opens the screen the given one has just started (the caller goes to the background). */
	private static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> cls) {
		// started() waits for the intent, takes it off the caller's started list and fails unless
		// it targets cls.
		Intent intent = started(from.get(), cls);
		// Pausing and stopping the caller puts it behind the new screen, as the framework would;
		// back() later restarts it.
		from.pause().stop();
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		// Gives the new screen's first requests time to be answered before the test acts on it.
		settle(100);
		return c;
	}

	/** The child has finished: it goes away and the caller comes back to the front. */
	private static void back(ActivityController<?> child, ActivityController<?> to) {
		// The child must call finish itself, for example after a successful login reply. Tearing
		// it down earlier would skip that reply's handling.
		waitFor(() -> child.get().isFinishing());
		child.pause().stop().destroy();
		// Restart then resume delivers the caller's return callbacks, so it can react to what the
		// child did, such as the new login state.
		to.restart().resume();
		settle(100);
	}

	/** Logs in through the Login screen that the Me tab's gate opens, and shows the Me tab. */
	private View loginToMeTab(String phone) {
		// While logged out, a tap on this tab starts Login instead of showing layoutMe.
		click(mainCtl.get(), R.id.text4);
		ActivityController<Login> lc = follow(mainCtl, Login.class);
		type(lc.get(), R.id.etUser_l, phone);
		type(lc.get(), R.id.etPwd_l, "123456");
		click(lc.get(), R.id.btnLogin);
		back(lc, mainCtl);
		// The second tap, made after the login, now shows the Me panel.
		click(mainCtl.get(), R.id.text4);
		return mainCtl.get().findViewById(R.id.layoutMe);
	}

	@Test
	public void logInFromTheMeTabGate() {
		MainActivity main = startApp();
		click(main, R.id.text4);
		// Logged out, the panel stays hidden and the gate opens Login instead.
		assertEquals(View.GONE, main.findViewById(R.id.layoutMe).getVisibility());
		ActivityController<Login> lc = follow(mainCtl, Login.class);
		Login login = lc.get();
		// The empty-field checks are read with lastToast() straight after the click, so they run
		// on the screen without a server round trip. The phone is checked first, then the
		// password.
		click(login, R.id.btnLogin);
		assertEquals("请输入手机号", lastToast());
		type(login, R.id.etUser_l, "13800000001");
		click(login, R.id.btnLogin);
		assertEquals("请输入密码", lastToast());
		type(login, R.id.etPwd_l, "654321");
		click(login, R.id.btnLogin);
		// A wrong password needs the server's reply, hence the wait, and the screen must stay
		// open.
		waitForToast("账号或密码错误");
		assertFalse(lc.get().isFinishing());
		type(login, R.id.etPwd_l, "123456");
		click(login, R.id.btnLogin);
		back(lc, mainCtl);
		assertTrue(MySharedPreferences.getIsLogin());
		// The seeded user with this phone has id "1" on the server.
		assertEquals("1", MainActivity.manager.getUserInfo().getId());
		click(main, R.id.text4);
		View me = main.findViewById(R.id.layoutMe);
		assertEquals(View.VISIBLE, me.getVisibility());
		// The name arrives asynchronously after the profile request, so the test polls for it.
		waitFor(() -> "张伟".equals(text(me, R.id.txtName)));
	}

	@Test
	public void registerWithSmsCodeThenLogInAutomatically() throws Exception {
		startApp();
		click(mainCtl.get(), R.id.text4);
		ActivityController<Login> lc = follow(mainCtl, Login.class);
		Login login = lc.get();
		click(login, R.id.btnRegister);
		assertEquals(View.VISIBLE, login.findViewById(R.id.registerLayout).getVisibility());
		click(login, R.id.btnCode);
		assertEquals("请输入手机号", lastToast());
		type(login, R.id.etUser_r, "13800000002");
		click(login, R.id.btnCode);
		// The server rejects this number because a user already has it.
		waitForToast("该手机号已注册");
		type(login, R.id.etUser_r, "13700000099");
		click(login, R.id.btnCode);
		// A countdown label of digits followed by the seconds unit shows the code request was
		// accepted.
		waitFor(() -> text(login, R.id.btnCode).matches("\\d+ 秒"));
		// Reads the code the server generated for that number, as the user would receive it by
		// SMS.
		String code = ApiServer.lastSmsCode("13700000099");
		assertNotNull(code);
		click(login, R.id.btnCode);
		// A second tap during the countdown is refused on the screen, with no request.
		assertEquals("请勿频繁操作", lastToast());
		click(login, R.id.btnSure);
		assertEquals("请输入密码", lastToast());
		type(login, R.id.etPwd_r, "pass99");
		click(login, R.id.btnSure);
		assertEquals("请再次输入密码", lastToast());
		type(login, R.id.etRePwd_r, "pass98");
		click(login, R.id.btnSure);
		assertEquals("密码输入不一致", lastToast());
		type(login, R.id.etRePwd_r, "pass99");
		click(login, R.id.btnSure);
		assertEquals("请输入验证码", lastToast());
		// Picks a wrong code that surely differs from the real one: if the real code is 000000,
		// 111111 is used instead.
		type(login, R.id.etCode, "000000".equals(code) ? "111111" : "000000");
		click(login, R.id.btnSure);
		waitForToast("验证码错误");
		type(login, R.id.etCode, code);
		click(login, R.id.btnSure);
		back(lc, mainCtl);
		// Registration created the user's row on the server, and the screen then logged in on its
		// own.
		assertNotNull(row("users", "usr_username", "13700000099"));
		assertTrue(MySharedPreferences.getIsLogin());
		assertEquals("13700000099", MainActivity.manager.getUserInfo().getUsername());
	}

	@Test
	public void resetForgottenPasswordInTwoSteps() {
		startApp();
		click(mainCtl.get(), R.id.text4);
		ActivityController<Login> lc = follow(mainCtl, Login.class);
		Login login = lc.get();
		// The reset runs in two steps on one panel: layout1_f takes the phone and code, layout2_f
		// the new password twice. The same button changes its label between them.
		click(login, R.id.btnForgetPwd);
		assertEquals(View.VISIBLE, login.findViewById(R.id.forgetLayout).getVisibility());
		click(login, R.id.btnSure_f);
		assertEquals("请输入手机号", lastToast());
		type(login, R.id.etUser_f, "13900000002");
		click(login, R.id.btnSure_f);
		assertEquals("请输入验证码", lastToast());
		click(login, R.id.btnCode_f);
		waitFor(() -> text(login, R.id.btnCode_f).matches("\\d+ 秒"));
		type(login, R.id.etCode_f, ApiServer.lastSmsCode("13900000002"));
		click(login, R.id.btnSure_f);
		waitFor(() -> login.findViewById(R.id.layout2_f).getVisibility() == View.VISIBLE);
		assertEquals("确认修改", text(login, R.id.btnSure_f));
		click(login, R.id.btnSure_f);
		assertEquals("请输入您的新密码", lastToast());
		type(login, R.id.etPwd1_f, "newpw1");
		click(login, R.id.btnSure_f);
		assertEquals("请再次输入您的新密码", lastToast());
		type(login, R.id.etPwd2_f, "newpw1");
		click(login, R.id.btnSure_f);
		waitForToast("密码已重置，请重新登录");
		assertEquals(View.VISIBLE, login.findViewById(R.id.loginLayout).getVisibility());
		// After a reset, the code button's label and the panel's first step are restored for the
		// next visit.
		assertEquals("获取验证码", text(login, R.id.btnCode_f));
		click(login, R.id.btnForgetPwd);
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout1_f).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.layout2_f).getVisibility());
		assertEquals("确定", text(login, R.id.btnSure_f));
		click(login, R.id.btnCancel_f);
		type(login, R.id.etUser_l, "13900000002");
		type(login, R.id.etPwd_l, "123456");
		click(login, R.id.btnLogin);
		// The old password no longer works; only the new one logs in.
		waitForToast("账号或密码错误");
		type(login, R.id.etPwd_l, "newpw1");
		click(login, R.id.btnLogin);
		back(lc, mainCtl);
		assertTrue(MySharedPreferences.getIsLogin());
	}

	/** The code was asked for on an earlier visit to Login, so this screen never started a countdown. */
	@Test
	public void resetWithACodeAskedForOnAnEarlierVisit() {
		startApp();
		click(mainCtl.get(), R.id.text4);
		ActivityController<Login> first = follow(mainCtl, Login.class);
		click(first.get(), R.id.btnForgetPwd);
		type(first.get(), R.id.etUser_f, "13900000002");
		click(first.get(), R.id.btnCode_f);
		waitFor(() -> ApiServer.lastSmsCode("13900000002") != null);
		// Two back presses are needed before Login finishes; back() waits for that.
		first.get().onBackPressed();
		first.get().onBackPressed();
		back(first, mainCtl);
		click(mainCtl.get(), R.id.text4);
		Login login = follow(mainCtl, Login.class).get();
		click(login, R.id.btnForgetPwd);
		type(login, R.id.etUser_f, "13900000002");
		type(login, R.id.etCode_f, ApiServer.lastSmsCode("13900000002"));
		click(login, R.id.btnSure_f);
		waitFor(() -> login.findViewById(R.id.layout2_f).getVisibility() == View.VISIBLE);
		type(login, R.id.etPwd1_f, "newpw2");
		type(login, R.id.etPwd2_f, "newpw2");
		click(login, R.id.btnSure_f);
		waitForToast("密码已重置，请重新登录");
		assertEquals(View.VISIBLE, login.findViewById(R.id.loginLayout).getVisibility());
	}

	@Test
	public void changeTheBoundPhoneInTheServiceTab() throws Exception {
		startApp();
		View service = mainCtl.get().findViewById(R.id.layoutService);
		click(mainCtl.get(), R.id.text3);
		// Logged out, this entry opens Login rather than the phone change panel.
		click(service, R.id.txt4);
		ActivityController<Login> lc = follow(mainCtl, Login.class);
		type(lc.get(), R.id.etUser_l, "13900000001");
		type(lc.get(), R.id.etPwd_l, "123456");
		click(lc.get(), R.id.btnLogin);
		back(lc, mainCtl);
		click(service, R.id.txt4);
		assertEquals(View.VISIBLE, service.findViewById(R.id.phoneChangeLayout).getVisibility());
		assertEquals("旧手机解绑", text(service, R.id.title));
		// The panel is prefilled with the phone that is bound now.
		assertEquals("13900000001", text(service, R.id.etOldPhone));
		click(service, R.id.btnNext);
		assertEquals("请填写短信验证码", lastToast());
		click(service, R.id.btnCode);
		waitFor(() -> text(service, R.id.btnCode).matches("\\d+ 秒"));
		click(service, R.id.btnCode);
		assertEquals("请勿频繁操作", lastToast());
		type(service, R.id.etCode1, ApiServer.lastSmsCode("13900000001"));
		// The old phone's code unlocks the second step, where the new phone is entered and
		// confirmed with its own code.
		click(service, R.id.btnNext);
		waitForToast("旧手机解绑成功");
		assertEquals(View.VISIBLE, service.findViewById(R.id.secondView).getVisibility());
		assertEquals("新手机绑定", text(service, R.id.title));
		click(service, R.id.btnCode2);
		assertEquals("请填写手机号", lastToast());
		type(service, R.id.etNewPhone, "13700000077");
		click(service, R.id.btnCode2);
		waitFor(() -> text(service, R.id.btnCode2).matches("\\d+ 秒"));
		click(service, R.id.btnSure);
		assertEquals("请填写短信验证码", lastToast());
		type(service, R.id.etCode2, ApiServer.lastSmsCode("13700000077"));
		click(service, R.id.btnSure);
		waitForToast("新手机绑定成功");
		assertEquals(View.VISIBLE, service.findViewById(R.id.main).getVisibility());
		assertEquals("客服", text(service, R.id.title));
		// The server's row for user 25 now holds the new phone as its username.
		assertEquals("13700000077", row("users", "usr_id", "25").optString("usr_username"));
	}

	@Test
	public void seeMyProfile() {
		startApp();
		ImageView head = mainCtl.get().findViewById(R.id.imgHead);
		// Captured before logging in, so the check at the end can see the downloaded avatar
		// replace it.
		Drawable placeholder = head.getDrawable();
		View me = loginToMeTab("13800000001");
		waitFor(() -> "张伟".equals(text(me, R.id.txtName)));
		assertEquals("杭州市", text(me, R.id.txtCity));
		waitFor(() -> head.getDrawable() != placeholder);
	}

	@Test
	public void editNameCityAndAvatar() throws Exception {
		startApp();
		View me = loginToMeTab("13700000001");
		waitFor(() -> "散客小周".equals(text(me, R.id.txtName)));
		click(me, R.id.txtName);
		assertEquals(View.VISIBLE, me.findViewById(R.id.editLayout).getVisibility());
		// The bottom bar is hidden while the edit panel is open.
		waitFor(() -> mainCtl.get().findViewById(R.id.layoutBottom).getVisibility() == View.GONE);
		type(me, R.id.etName, "周小散");
		click(me, R.id.txtCity);
		// The city is chosen in two dialogs, first the province, then the city.
		press("浙江省");
		press("宁波市");
		assertEquals("宁波市", text(me, R.id.txtCity));
		// the avatar: head → picker sheet → gallery
		click(me, R.id.headLayout);
		assertEquals(View.VISIBLE, me.findViewById(R.id.changeLayout).getVisibility());
		click(me, R.id.change_local);
		pickImage(mainCtl.get());
		// Moving the clock 600 ms lets the delayed work after the pick run, including the closing
		// of the picker sheet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitFor(() -> me.findViewById(R.id.changeLayout).getVisibility() == View.GONE);
		assertEquals(1, DataHandle.getIns().getPhotoList().size());
		String uploaded = DataHandle.getIns().getPhotoList().get(0).getUrl();
		// The file name is the last path segment of the uploaded URL; the server must hold
		// non-empty bytes for it.
		String file = uploaded.substring(uploaded.lastIndexOf('/') + 1);
		assertTrue(store().files.get(file).length > 0);
		click(me, R.id.btnSave);
		waitForToast("修改成功");
		waitFor(() -> "周小散".equals(text(me, R.id.txtName)));
		assertEquals(View.GONE, me.findViewById(R.id.editLayout).getVisibility());
		JSONObject u = row("users", "usr_id", "31");
		assertEquals("周小散", u.optString("usr_name"));
		// Ids of the province and city chosen above, as the server's data numbers them.
		assertEquals("1", u.optString("usr_province_id"));
		assertEquals("2", u.optString("usr_city_id"));
		assertEquals("/files/" + file, u.optString("usr_head"));
		assertTrue(MainActivity.manager.getUserInfo().getHead().endsWith("/files/" + file));
	}

	/** A second avatar change saves the second picture. */
	@Test
	public void secondAvatarChangeSavesTheSecondPicture() throws Exception {
		startApp();
		View me = loginToMeTab("13700000001");
		waitFor(() -> "散客小周".equals(text(me, R.id.txtName)));
		// Two passes, so the second save is checked against the second upload. uploadedSince()
		// fails unless exactly one new file appeared.
		for (int n = 0; n < 2; n++) {
			Set<String> before = uploads();
			click(me, R.id.txtName);
			click(me, R.id.headLayout);
			click(me, R.id.change_local);
			pickImage(mainCtl.get());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			waitFor(() -> me.findViewById(R.id.changeLayout).getVisibility() == View.GONE);
			click(me, R.id.btnSave);
			waitForToast("修改成功");
			assertEquals("/files/" + uploadedSince(before), row("users", "usr_id", "31").optString("usr_head"));
		}
	}

	@Test
	public void settingsContactUs() {
		MainActivity main = startApp();
		View me = loginToMeTab("13800000001");
		click(me, R.id.set);
		ActivityController<SetActivity> sc = follow(mainCtl, SetActivity.class);
		SetActivity set = sc.get();
		assertEquals("设置", text(set, R.id.title));
		click(set, R.id.view1);
		assertEquals(View.VISIBLE, set.findViewById(R.id.layout1).getVisibility());
		assertEquals("联系我们", text(set, R.id.title));
		waitFor(() -> "4008001234".equals(text(set, R.id.txtPhone)));
		// The server's email is empty, so the line shows nothing.
		assertEquals("", DataHandle.getIns().getAboutus().get("email"));
		assertEquals("", text(set, R.id.txtEmail));
		click(set, R.id.phoneLayout);
		// Tapping the phone line starts a dial intent with a tel: URI.
		Intent dial = shadowOf(sc.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
		click(set, R.id.txtBack);
		assertEquals(View.VISIBLE, set.findViewById(R.id.main).getVisibility());
		assertEquals("设置", text(set, R.id.title));
		click(set, R.id.txtBack);
		back(sc, mainCtl);
		assertTrue(main.findViewById(R.id.layoutMe).isShown());
	}

	@Test
	public void userAgreement() {
		startApp();
		View me = loginToMeTab("13800000001");
		click(me, R.id.set);
		ActivityController<SetActivity> sc = follow(mainCtl, SetActivity.class);
		SetActivity set = sc.get();
		click(set, R.id.view2);
		WebView web = set.findViewById(R.id.web);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("用户协议", text(set, R.id.title));
		assertEquals("http://host.example/ys.jsp", shadowOf(web).getLastLoadedUrl());
		// Back closes the web view and returns to the settings list rather than finishing the
		// screen.
		sc.get().onBackPressed();
		assertEquals(View.GONE, web.getVisibility());
		assertEquals("设置", text(set, R.id.title));
	}

	@Test
	public void versionLineWithoutUpdate_andNoPromptAtStart() {
		startApp();
		// With the server's default version data no start-up prompt appears, and tapping the
		// version line shows none either.
		assertNull(shownDialog());
		View me = loginToMeTab("13800000001");
		click(me, R.id.set);
		ActivityController<SetActivity> sc = follow(mainCtl, SetActivity.class);
		SetActivity set = sc.get();
		assertEquals("当前版本：1.0", text(set, R.id.txtVersion));
		click(set, R.id.view3);
		assertNull(shownDialog());
	}

	@Test
	@Config(shadows = RecordingNotifications.class)
	public void newVersionPromptAndDownloadFromSettings() throws Exception {
		setServerVersion("2.0", "1.0");
		startApp();
		// Dismisses the start-up prompt, which the newer server version causes.
		press("以后再说");
		View me = loginToMeTab("13800000001");
		click(me, R.id.set);
		ActivityController<SetActivity> sc = follow(mainCtl, SetActivity.class);
		SetActivity set = sc.get();
		assertEquals("有新的版本！", text(set, R.id.txtVersion));
		click(set, R.id.view3);
		assertNotNull(dialogWith("发现新版本 2.0，是否立即更新？"));
		// Cleared just before the download, so entry 0 is the download's first notification.
		RecordingNotifications.posted.clear();
		RecordingNotifications.tapIntent = null;
		press("立即更新");
		// The update flag is cleared once the download ends.
		waitFor(() -> !MySharedPreferences.isUpdate());
		assertEquals("0:正在下载，当前进度为:0%", RecordingNotifications.posted.get(0));
		assertTrue(RecordingNotifications.posted.contains("0:正在下载，当前进度为: 100%"));
		// MainActivity is not in front here, so a tap on the notification opens it
		Intent tap = shadowOf(RecordingNotifications.tapIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	@Config(shadows = RecordingNotifications.class)
	public void startUpVersionCheckPromptsAndDownloads() throws Exception {
		setServerVersion("2.0", "1.0");
		RecordingNotifications.posted.clear();
		RecordingNotifications.tapIntent = null;
		MainActivity main = startApp();
		Dialog prompt = dialog();
		// The prompt can be dismissed while the app's version is not below the minimum.
		assertTrue(shadowOf(prompt).isCancelable());
		assertNotNull(dialogWith("发现新版本 2.0，是否立即更新？"));
		press("立即更新");
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("0:正在下载，当前进度为:0%", RecordingNotifications.posted.get(0));
		// The install intent being started marks the end of the download.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertFalse(MySharedPreferences.isUpdate());
		assertTrue(RecordingNotifications.posted.contains("0:正在下载，当前进度为: 100%"));
		// The last notification posted carries no content intent, and none is left showing.
		assertNull(RecordingNotifications.tapIntent);
		assertEquals(0, shadowOf(nm).size());
		// The downloaded package is saved under Constant.FILEPATH and is not empty.
		File apk = new File(Constant.FILEPATH, "ming-1.0.apk");
		assertTrue(apk.length() > 0);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void forcedUpdateBelowVersionMin() throws Exception {
		// The minimum 1.5 is above the app's 1.0, so the prompt cannot be dismissed and offers no
		// later option.
		setServerVersion("2.0", "1.5");
		startApp();
		Dialog prompt = dialog();
		assertFalse(shadowOf(prompt).isCancelable());
		assertNotNull(dialogWith("当前版本已不能使用，请更新到 2.0 版"));
		assertNotNull(dialogWith("立即更新"));
		assertNull(dialogWith("以后再说"));
	}

	@Test
	public void logOutKeepsOnlyTheUsername() {
		MainActivity main = startApp();
		View me = loginToMeTab("13800000001");
		waitFor(() -> "张伟".equals(text(me, R.id.txtName)));
		// Lets replies still in flight arrive before logging out.
		settle(500);
		click(me, R.id.btnExit);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutHomepage).getVisibility());
		assertEquals(View.GONE, me.getVisibility());
		assertFalse(MySharedPreferences.getIsLogin());
		assertNull(MainActivity.manager.getUserInfo());
		// Logging out clears the stored password but keeps the username, which the Login screen
		// then shows.
		assertEquals("", MainActivity.manager.getLoginInfo().get("password"));
		click(main, R.id.text4);
		assertEquals(View.GONE, me.getVisibility());
		ActivityController<Login> lc = follow(mainCtl, Login.class);
		assertEquals("13800000001", text(lc.get(), R.id.etUser_l));
		assertEquals("", text(lc.get(), R.id.etPwd_l));
	}

	@Test
	public void code1000_logsOutAndOpensLogin() throws Exception {
		startApp();
		View me = loginToMeTab("13800000001");
		waitFor(() -> "张伟".equals(text(me, R.id.txtName)));
		// With its tokens gone the server no longer accepts the session, so the next request gets
		// the logged-out code.
		store().tokens.clear();
		click(mainCtl.get(), R.id.text1);
		// Waits until every request the Home tab sent has been answered and handled.
		quiet();
		click(mainCtl.get(), R.id.text4);
		waitForToast("登录已失效，请重新登录");
		assertFalse(MySharedPreferences.getIsLogin());
		assertNull(MainActivity.manager.getUserInfo());
		// The app opens Login for a result with request code 1000, prefilled with the last
		// username.
		ShadowActivity.IntentForResult login = shadowOf(mainCtl.get()).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1000, login.requestCode);
		Login l = Robolectric.buildActivity(Login.class, login.intent).setup().get();
		assertEquals("13800000001", text(l, R.id.etUser_l));
	}
}
