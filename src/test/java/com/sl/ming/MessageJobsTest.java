/*
 * Drives MainActivity under Robolectric through the Messages tab, the service tab, push broadcasts
 * and connectivity changes, checking both the views and the rows held by store(). Most tests log
 * in, switch tabs through the bottom bar and wait for asynchronous loads before asserting. The
 * push tests first put the app in the background, then send push broadcasts to the application and
 * follow the MessageService it starts. The network test serves an apk from a loopback HttpServer
 * and flips the shadow ConnectivityManager state to check the disconnect toast and the resumed
 * update download.
 */
package com.sl.ming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.sl.ming.logic.DataHandle;
import com.sl.ming.service.MessageService;
import com.sl.ming.util.MySharedPreferences;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Messages, the service tab, push and network. */
public class MessageJobsTest extends AppTestBase {

	// ------------------------------------------------------------------ helpers

	private static void tap(MainActivity main, int page, int id) {
		// Looks the id up inside the given page layout, so an id used on several tab pages (title,
		// rightBtn) hits the page meant.
		click(main.findViewById(page), id);
	}

	private static String rowTitle(ListView lv, int pos) {
		return text(rowView(lv, pos), R.id.title);
	}

	/** Logged in as leader 1 (15 messages: 12 notices, 3 interactions), the Messages tab open. */
	private static MainActivity messagesTab() {
		login("13800000001", "123456");
		MainActivity main = start(MainActivity.class);
		// text2 is the bottom-bar entry that shows the Messages layout; the assertion below proves
		// the switch happened.
		click(main, R.id.text2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutMessage).getVisibility());
		ListView list = in(main, R.id.layoutMessage, R.id.list);
		// The first page shows ten of the twelve notices, so each caller starts from a fully
		// loaded first page.
		waitFor(() -> rows(list) == 10);
		return main;
	}

	// ------------------------------------------------------------------ messages

	@Test
	public void messagesBothKindsWithMoreFooter() {
		MainActivity main = messagesTab();
		ListView list = in(main, R.id.layoutMessage, R.id.list);
		assertEquals("系统通知12：欢迎使用本平台。", rowTitle(list, 0));
		// Position rows(list) is one past the last data row, the footer; clicking it loads page 2
		// with the remaining two notices (10 + 2 = 12).
		View more = rowView(list, rows(list));
		more.performClick();
		waitFor(() -> rows(list) == 12);
		assertEquals("系统通知1：欢迎使用本平台。", rowTitle(list, 11));
		// A second click on the same footer finds nothing beyond page 2 and only shows the no-more
		// toast.
		more.performClick();
		assertEquals(main.getString(R.string.nomore), lastToast());
		// rightBtn switches to the interaction kind, whose three messages fit on one page, so its
		// footer at position 3 also reports nothing more.
		tap(main, R.id.layoutMessage, R.id.rightBtn);
		waitFor(() -> rows(list) == 3);
		assertEquals("陈晨 回复了你的帖子", rowTitle(list, 0));
		rowView(list, 3).performClick();
		assertEquals(main.getString(R.string.nomore), lastToast());
		// Switching back to notices reloads from page 1, so the list returns to ten rows, not
		// twelve.
		tap(main, R.id.layoutMessage, R.id.leftBtn);
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void messagesAndOrdersNeedLogin() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.text2);
		// Without a login, tapping the Messages tab starts Login and leaves the message layout
		// hidden.
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.layoutMessage).getVisibility());
		click(main, R.id.text3);
		// The orders entry on the service tab is guarded the same way.
		tap(main, R.id.layoutService, R.id.txt1);
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void swipeDeletesAMessage() {
		MainActivity main = messagesTab();
		ListView list = in(main, R.id.layoutMessage, R.id.list);
		assertEquals("系统通知11：欢迎使用本平台。", rowTitle(list, 1));
		// Deletes notice 11 through the row's swipe menu; page 1 is then reloaded from the eleven
		// remaining notices.
		swipeMenu(list, 1);
		// The row count alone would match before the reload, because the list already held ten
		// rows; the title check waits for the new data.
		waitFor(() -> rows(list) == 10 && !rowTitle(list, 1).equals("系统通知11：欢迎使用本平台。"));
		assertEquals("系统通知10：欢迎使用本平台。", rowTitle(list, 1));
		// The deleted message is also gone from the store's user_messages table.
		assertNull(row("user_messages", "ume_id", "11"));
	}

	/** After a delete reloads page 1, 更多 loads page 2 again. */
	@Test
	public void moreAfterADeleteLoadsThePageAfter() {
		MainActivity main = messagesTab();
		ListView list = in(main, R.id.layoutMessage, R.id.list);
		// Loads page 2 first, so twelve rows are shown before the delete.
		rowView(list, rows(list)).performClick();
		waitFor(() -> rows(list) == 12);
		swipeMenu(list, 1);
		// The delete reloads only page 1: eleven notices remain, ten are shown.
		waitFor(() -> rows(list) == 10);
		rowView(list, rows(list)).performClick();
		// Eleven rows prove the footer asked for page 2 again and added the one notice left; a
		// request for page 3 would have added nothing.
		waitFor(() -> rows(list) == 11);
	}

	// ------------------------------------------------------------------ service tab

	@Test
	public void ordersFromTheServiceTab() {
		login("13800000001", "123456");
		MainActivity main = start(MainActivity.class);
		// text3 shows the service layout, checked by the assertion below.
		click(main, R.id.text3);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutService).getVisibility());
		tap(main, R.id.layoutService, R.id.txt1);
		assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void callServiceDialsTheAboutUsPhone() {
		// No login here: the call entry works for guests too.
		MainActivity main = start(MainActivity.class);
		click(main, R.id.text3);
		tap(main, R.id.layoutService, R.id.txt2);
		// The number arrives asynchronously, so the test waits for the dial intent before reading
		// it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getData().toString());
	}

	@Test
	public void feedbackTypeChecksAndSend() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.text3);
		tap(main, R.id.layoutService, R.id.txt3);
		// The feedback panel is revealed inside the service page, and its title changes with it.
		View panel = in(main, R.id.layoutService, R.id.tousuLayout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("投诉反馈", text(main, R.id.layoutService, R.id.title));
		// Opening the panel hides the bottom bar; the four feedback types load in the background
		// before the checks below can rely on them.
		waitFor(() -> main.findViewById(R.id.layoutBottom).getVisibility() != View.VISIBLE);
		waitFor(() -> DataHandle.getIns().getFeedbackTypeList().size() == 4);
		// With no type chosen, sending is refused before the content is even checked.
		tap(main, R.id.layoutService, R.id.txtRight);
		assertEquals("请选择投诉反馈类型", lastToast());
		tap(main, R.id.layoutService, R.id.txtType);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Chooses the dialog item at index 1; the stored feedback below carries type id 2 for it.
		dialogItem(1);
		frame();
		assertEquals("内容投诉", text(main, R.id.layoutService, R.id.txtType));
		tap(main, R.id.layoutService, R.id.txtRight);
		// With a type chosen, empty content is the next refusal.
		assertEquals("请填写投诉反馈内容", lastToast());
		type(main.findViewById(R.id.layoutService), R.id.etContent, "课程视频打不开");
		tap(main, R.id.layoutService, R.id.txtRight);
		// A successful send closes the panel, restores the service title, clears the chosen type
		// and shows the bottom bar again.
		waitFor(() -> "发布成功".equals(lastToast()));
		frame();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("客服", text(main, R.id.layoutService, R.id.title));
		assertEquals("", text(main, R.id.layoutService, R.id.txtType));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutBottom).getVisibility());
		JSONObject fb = null;
		// Finds the stored feedback by its content; if several matched, the last one would be
		// kept.
		for (JSONObject r : store().t("feedbacks"))
			if (r.optString("fbk_content").equals("课程视频打不开"))
				fb = r;
		assertNotNull(fb);
		assertEquals("2", fb.optString("fbk_feedback_type_id"));
	}

	@Test
	public void noFeedbackTypesToast() {
		// Empties the seeded types before the activity starts, so the type list loads empty.
		store().t("feedback_types").clear();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.text3);
		tap(main, R.id.layoutService, R.id.txt3);
		// Lets the empty type load finish; tapping the type field then shows a toast instead of a
		// dialog.
		settle(500);
		tap(main, R.id.layoutService, R.id.txtType);
		assertEquals("暂无反馈类型", lastToast());
	}

	// ------------------------------------------------------------------ push and network

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A push the push service hands to the app: a custom message or an opened notification. */
	private static Intent push(String action) {
		// Message and alert carry the same text, which the tests later find in the service intent
		// and in the notification.
		return new Intent(action).addCategory("com.sl.ming").putExtra(JPushInterface.EXTRA_MESSAGE, "课程明天开课")
				.putExtra(JPushInterface.EXTRA_TITLE, "上课提醒").putExtra(JPushInterface.EXTRA_ALERT, "课程明天开课");
	}

	/** The app started, then sent to the background (the user went home). */
	private static MainActivity backgroundApp() {
		// setup runs create, start and resume; after a short settle, pause and stop put the
		// activity in the background as pressing home would.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		settle(300);
		c.pause().stop();
		// Drains every activity start recorded so far, so later getNextStartedActivity calls see
		// only starts caused by the push.
		while (shadowOf(app()).getNextStartedActivity() != null) {
		}
		return c.get();
	}

	@Test
	public void pushReceiverStartsServiceAndOpensTheApp() {
		MainActivity main = backgroundApp();
		app().sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED));
		frame();
		// Other services may have been started at launch; those are skipped until the intent
		// carrying PUSH_MESSAGE.
		Intent svc = shadowOf(app()).getNextStartedService();
		while (svc != null && svc.hasExtra("PUSH_MESSAGE") == false)
			svc = shadowOf(app()).getNextStartedService();
		assertNotNull(svc);
		assertEquals(MessageService.class.getName(), svc.getComponent().getClassName());
		assertEquals("课程明天开课", svc.getStringExtra("PUSH_MESSAGE"));
		assertEquals("上课提醒", svc.getStringExtra("PUSH_TITLE"));
		// Opening the notification finishes the backgrounded activity and starts MainActivity
		// again with FLAG_ACTIVITY_NEW_TASK, which Android requires for a start from a
		// non-activity context.
		app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
		frame();
		assertTrue(main.isFinishing());
		Intent open = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/** The custom message MyReceiver passes on becomes notification 1, which opens MainActivity. */
	@Test
	public void pushedMessageBecomesANotificationThatOpensMain() {
		MainActivity main = backgroundApp();
		app().sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED));
		frame();
		Intent svc;
		// Takes started service intents in order until one carries PUSH_MESSAGE.
		do {
			svc = shadowOf(app()).getNextStartedService();
		} while (!svc.hasExtra("PUSH_MESSAGE"));
		// Robolectric only records started services, so the service is created and run by hand
		// with the receiver's intent.
		Robolectric.buildService(MessageService.class, svc).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls for up to 30 seconds of wall-clock time for notification id 1, failing with the
		// no-notification message once the deadline passes.
		long end = System.currentTimeMillis() + 30000;
		while (shadowOf(nm).getNotification(1) == null) {
			assertTrue("no notification", System.currentTimeMillis() < end);
			settle(200);
		}
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("上课提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("课程明天开课", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The content intent's saved intent targets MainActivity, so tapping the notification
		// opens it.
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// the service tells its own receiver about the message
		Intent told = null;
		// Keeps the last broadcast that carries the message text under MESSAGE with an action
		// other than receive.pushmessage_ming, then checks that some registered receiver matches
		// it.
		for (Intent b : shadowOf(app()).getBroadcastIntents())
			if ("课程明天开课".equals(b.getStringExtra("MESSAGE")) && !"receive.pushmessage_ming".equals(b.getAction()))
				told = b;
		assertNotNull(told);
		assertFalse(shadowOf(app()).getReceiversForIntent(told).isEmpty());
	}

	private static void network(boolean wifi, boolean mobile) {
		// Sets Wi-Fi and mobile to connected or disconnected in the shadow ConnectivityManager,
		// then sends CONNECTIVITY_ACTION so any registered connectivity receiver reacts; frame
		// lets it run.
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State w = wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.State m = mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, w));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				mobile ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, m));
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		frame();
	}

	/** Losing the network shows one toast; getting it back restarts a broken update download. */
	@Test
	public void networkLostOnceThenBackResumesTheUpdateDownload() throws Exception {
		// Counts requests to the apk path, so the test can tell whether the download ran and how
		// many times.
		AtomicInteger gets = new AtomicInteger();
		// Port 0 lets the system pick a free loopback port, which is read back below to build the
		// url.
		HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		host.createContext("/ming-1.0.apk", ex -> {
			gets.incrementAndGet();
			byte[] b = "PK-apk".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		host.start();
		try {
			String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/ming-1.0.apk";
			// Points the seeded app_version record at the local server before MainActivity starts,
			// so the update check picks up this url.
			store().singles.get("app_version").put("avn_url", url);
			MainActivity main = start(MainActivity.class);
			waitFor(() -> DataHandle.getIns().getUpdate() != null && url.equals(DataHandle.getIns().getUpdate().getUrl()));
			network(false, false);
			assertEquals("网络已断开", lastToast());
			ShadowToast.reset();
			// Reporting the same lost state a second time shows no toast, so the disconnect toast
			// appears once per loss.
			network(false, false);
			assertEquals(0, ShadowToast.shownToastCount());
			// back with no download pending: nothing is fetched
			network(false, true);
			settle(300);
			assertEquals(0, gets.get());
			// The mobile connection is still recorded in the preferences even though nothing is
			// downloaded.
			assertTrue(MySharedPreferences.getIsMobileConnect());
			// a download that the lost network broke leaves the update flag set
			MySharedPreferences.setIsUpdate(true);
			// The network came back in between, so this new loss shows the toast again.
			network(false, false);
			assertEquals("网络已断开", lastToast());
			// Wi-Fi returning while the update flag is set starts the download from the local
			// server.
			network(true, false);
			// the download runs again and, once complete, hands the apk to the installer
			Intent[] install = new Intent[1];
			// Each poll takes one started activity and keeps the first ACTION_VIEW intent; other
			// starts are discarded.
			waitFor(() -> {
				Intent i = shadowOf(main).getNextStartedActivity();
				if (i != null && Intent.ACTION_VIEW.equals(i.getAction()))
					install[0] = i;
				return install[0] != null;
			});
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// Exactly one request: the mobile reconnect fetched nothing, and the update flag is
			// cleared once the apk is handed over.
			assertEquals(1, gets.get());
			assertFalse(MySharedPreferences.isUpdate());
			assertTrue(MySharedPreferences.getIsWifiConnect());
			// a device with no mobile network hardware
			shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
			// is3G must report false when the mobile NetworkInfo is null.
			assertFalse(com.sl.ming.util.DeviceUtil.is3G());
		} finally {
			// Stops the server even when an assertion fails, so the port is released.
			host.stop(0);
		}
	}
}
