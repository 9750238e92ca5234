/*
 * Exercises the app's foundations under Robolectric in three groups. In the first,
 * MyParseUtil.parse is fed hand-built replies keyed by request number, and the results are read
 * back through SQLiteDataBaseManager, DataUtil and the DataHandle singleton. In the second, real
 * screens run against the server whose address the ming.api system property holds. In the third,
 * widgets and utilities are checked on their own. Database and DataHandle state carries over
 * between calls within a test, so each assertion depends on the parse calls made before it.
 * Starting activities, logging in, waiting and reading the server's rows go through helpers
 * inherited from AppTestBase.
 */
package com.sl.ming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sl.ming.db.SQLiteDataBaseHelper;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.httputil.MyParseUtil;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshListView;
import com.sl.ming.util.CompressImageUtil;
import com.sl.ming.util.DataUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.UpdateManager;
import com.sl.ming.view.HomeAdView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The parse-to-database foundations, the server reached through the app's own request
 * code, the widgets the screens rely on, and the home tab that MainActivity opens with.
 */
public class FoundationTest extends AppTestBase {

	/**
	 * Builds a new manager on the Robolectric application at each call, so every read sees the
	 * database as it is at that moment and no manager is kept between calls.
	 */
	private static SQLiteDataBaseManager db() {
		return new SQLiteDataBaseManager(RuntimeEnvironment.getApplication());
	}

	/**
	 * Wraps a payload in the success envelope with code "1". The payload is spliced in unquoted,
	 * so it must be valid JSON itself: reply("{}") gives {"code":"1","message":"ok","data":{}}.
	 */
	private static String reply(String data) {
		return "{\"code\":\"1\",\"message\":\"ok\",\"data\":" + data + "}";
	}

	// ------------------------------------------------------------ parsing into the database

	/** A login reply (1001) leaves the user in the database; the next login replaces it; a failed one leaves it. */
	@Test
	public void loginReplyStoresTheUser() {
		// Request 1001 is the login reply. Parse returns true for code "1" and stores the user,
		// whose fields are checked below in the order id, token, name, head, business id, leader
		// flag and username.
		assertTrue(MyParseUtil.parse(1001, reply("{\"usr_id\":\"7\",\"usr_token\":\"tok7\",\"usr_name\":\"张三\","
				+ "\"usr_head\":\"/files/h7.jpg\",\"usr_business_id\":\"3\",\"usr_is_leader\":\"1\",\"usr_username\":\"13800000003\"}"), ""));
		UserInfo u = db().getUserInfo();
		assertEquals(Arrays.asList("7", "tok7", "张三", "/files/h7.jpg", "3", "1", "13800000003"),
				Arrays.asList(u.getId(), u.getToken(), u.getName(), u.getHead(), u.getBid(), u.getIsLeader(), u.getUsername()));

		// A second login with no usr_head and an empty business id. The row count below shows the
		// user table then holds one row, so the new user replaces the first rather than adding to
		// it.
		assertTrue(MyParseUtil.parse(1001, reply("{\"usr_id\":\"8\",\"usr_token\":\"tok8\",\"usr_name\":\"李四\","
				+ "\"usr_business_id\":\"\",\"usr_is_leader\":\"0\",\"usr_username\":\"13700000001\"}"), ""));
		assertEquals("8", db().getUserInfo().getId());
		assertEquals("tok8", db().getUserInfo().getToken());
		assertEquals(1, DatabaseUtils.queryNumEntries(SQLiteDataBaseHelper.getIns(RuntimeEnvironment.getApplication())
				.getReadableDatabase(), SQLiteDataBaseHelper.TABLE_USER));

		// A code "0" reply makes parse return false and leaves the server's message in DataHandle,
		// while the stored user, id 8, stays as it was.
		assertFalse(MyParseUtil.parse(1001, "{\"code\":\"0\",\"message\":\"账号或密码错误\",\"data\":{}}", ""));
		assertEquals("账号或密码错误", DataHandle.getIns().getMsg());
		assertEquals("8", db().getUserInfo().getId());
	}

	/** Province/city/district replies fill the tables DataUtil reads; departments and types refill DataHandle's lists. */
	@Test
	public void referenceRepliesFillTheTablesDataUtilReads() {
		// Requests 7009, 7010 and 7011 carry provinces, cities and districts. Cities point at
		// provinces through cty_pid, and districts point at cities through dis_cid; the lookups
		// below follow those links.
		assertTrue(MyParseUtil.parse(7009, reply("{\"items\":[{\"pvc_id\":\"1\",\"pvc_name\":\"浙江省\"},"
				+ "{\"pvc_id\":\"2\",\"pvc_name\":\"江苏省\"}]}"), ""));
		assertTrue(MyParseUtil.parse(7010, reply("{\"items\":[{\"cty_id\":\"11\",\"cty_name\":\"杭州市\",\"cty_pid\":\"1\"},"
				+ "{\"cty_id\":\"12\",\"cty_name\":\"宁波市\",\"cty_pid\":\"1\"},{\"cty_id\":\"21\",\"cty_name\":\"南京市\",\"cty_pid\":\"2\"}]}"), ""));
		assertTrue(MyParseUtil.parse(7011, reply("{\"items\":[{\"dis_id\":\"111\",\"dis_name\":\"西湖区\",\"dis_cid\":\"11\"},"
				+ "{\"dis_id\":\"211\",\"dis_name\":\"玄武区\",\"dis_cid\":\"21\"}]}"), ""));
		assertEquals("2", DataUtil.getProvinceId("江苏省"));
		assertEquals("浙江省", DataUtil.getProvinceName("1"));
		assertEquals("12", DataUtil.getCityId("宁波市"));
		assertEquals("南京市", DataUtil.getCityName("21"));
		// City 12 has cty_pid 1, so its province id comes back as "1".
		assertEquals("1", DataUtil.getPidByCid("12"));
		// Only the two cities with cty_pid 1 come back, in the order the reply listed them.
		assertEquals(Arrays.asList("杭州市", "宁波市"), DataUtil.getCityListByPid("1", db().getCityList()).stream()
				.map(c -> c.getName()).collect(Collectors.toList()));
		assertEquals("111", DataUtil.getCountryId("西湖区"));
		assertEquals("玄武区", DataUtil.getCountryName("211"));
		assertEquals("西湖区", DataUtil.getCountryNameByCid("11"));
		// An unknown id gives an empty string, not null.
		assertEquals("", DataUtil.getCityName("99"));

		// A later reply replaces the table.
		assertTrue(MyParseUtil.parse(7009, reply("{\"items\":[{\"pvc_id\":\"3\",\"pvc_name\":\"广东省\"}]}"), ""));
		// Province 1 came only from the first reply, so its empty name here is what shows that the
		// earlier rows were dropped.
		assertEquals("", DataUtil.getProvinceName("1"));
		assertEquals("3", DataUtil.getProvinceId("广东省"));

		// 7002 carries departments and 7003 brand types.
		assertTrue(MyParseUtil.parse(7002, reply("{\"items\":[{\"det_id\":\"1\",\"det_name\":\"内科\"},{\"det_id\":\"2\",\"det_name\":\"外科\"}]}"), ""));
		assertTrue(MyParseUtil.parse(7003, reply("{\"items\":[{\"bte_id\":\"5\",\"bte_name\":\"处方药\"}]}"), ""));
		// The return values are discarded. These reads are made only for their effect, before
		// DataHandle's lists are read below.
		db().getDepartmentList();
		db().getTypeList();
		assertEquals(Arrays.asList("内科", "外科"), DataHandle.getIns().getDepList().stream().map(d -> d.getDepartment()).collect(Collectors.toList()));
		assertEquals("2", DataHandle.getIns().getDepList().get(1).getDepartmentId());
		assertEquals("处方药", DataHandle.getIns().getTypeList().get(0).getName());
		assertEquals("外科", db().getDepartment("2"));
		assertEquals("处方药", db().getTypeName("5"));
	}

	/** A version-1 database on the device is upgraded in place and keeps its rows. */
	@Test
	public void version1DatabaseIsUpgradedWithItsRows() {
		// Builds a database the way an older install would have left it: the helper's own onCreate
		// makes the tables, one login row is inserted, and the version is stamped 1.
		Application app = RuntimeEnvironment.getApplication();
		// Deleting first means the old-version file is built from nothing, rather than reusing a
		// database left by an earlier test.
		app.deleteDatabase("mingdb");
		android.database.sqlite.SQLiteDatabase old = app.openOrCreateDatabase("mingdb", 0, null);
		new SQLiteDataBaseHelper(app).onCreate(old);
		old.execSQL("insert into login_info_table (type, userName, password) values ('1', '13800000001', 'pw')");
		// Version 1 is what the next open compares against the helper's own version. Closing the
		// file first lets that open take it.
		old.setVersion(1);
		old.close();
		// The login row written before the upgrade can still be read through the manager.
		assertEquals("13800000001", db().getLoginInfo().get("userName"));
	}

	// ------------------------------------------------------------ login against the server

	/** Through the Login screen: a wrong password stores nobody and shows the server's message; the right one stores the user and token. */
	@Test
	public void loginThroughTheAppAgainstTheServer() {
		// The first attempt uses a wrong password, so the failure path is checked before the
		// success path changes any stored state.
		Login login = start(Login.class);
		type(login, R.id.etUser_l, "13800000002");
		type(login, R.id.etPwd_l, "654321");
		click(login, R.id.btnLogin);
		// The toast shows the server's message as passed through. The test waits because the
		// request completes asynchronously.
		waitFor(() -> "账号或密码错误".equals(lastToast()));
		assertEquals("账号或密码错误", DataHandle.getIns().getMsg());
		assertNull(db().getUserInfo());
		assertFalse(MySharedPreferences.getIsLogin());
		// A failed login keeps the screen open, which is why the success below is detected by the
		// screen finishing.
		assertFalse(login.isFinishing());

		type(login, R.id.etPwd_l, "123456");
		click(login, R.id.btnLogin);
		waitFor(() -> login.isFinishing());
		UserInfo u = db().getUserInfo();
		// Expected values come from the server's own users row and token map, so the check holds
		// whatever ids the seed data assigns.
		JSONObject server = row("users", "usr_username", "13800000002");
		assertEquals(server.optString("usr_id"), u.getId());
		assertEquals(server.optString("usr_name"), u.getName());
		assertEquals(store().tokens.get(u.getId()), u.getToken());
		assertTrue(MySharedPreferences.getIsLogin());
	}

	/** A login elsewhere makes the stored token stale: the next request (Me tab, 1005) gets "1000" and the app logs out to Login. */
	@Test
	public void staleTokenGetsCode1000AndLogsOut() throws Exception {
		login("13800000003", "123456");
		// The token the app stored is kept so it can be compared with the one the server issues
		// after the second login.
		String old = db().getUserInfo().getToken();
		MainActivity main = startApp();
		quiet();
		// The same account logs in on another device.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ming.api")).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// The body is a params form field whose value is URL-encoded JSON holding a data
			// object and a biz method name.
			out.write(("params=" + URLEncoder.encode("{\"data\":{\"usr_username\":\"13800000003\",\"usr_password\":\"123456\"},"
					+ "\"biz\":\"com.mdsc.api.v1.user.login\"}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		// Code "1" confirms the second login. The server's token for this user now differs from
		// the one the app still holds.
		assertEquals("1", new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("code"));
		assertFalse(old.equals(store().tokens.get(db().getUserInfo().getId())));

		// The Me tab sends the next request with the stale token. The app's reaction is awaited
		// through the login flag.
		click(main, R.id.text4);
		waitFor(() -> !MySharedPreferences.getIsLogin());
		assertEquals("1000", DataHandle.getIns().getCode());
		assertEquals("登录已失效，请重新登录", lastToast());
		assertNull(db().getUserInfo());
		// After the forced logout the username is kept while the saved password is emptied, and
		// the next activity started is Login.
		assertEquals("13800000003", db().getLoginInfo().get("userName"));
		assertEquals("", db().getLoginInfo().get("password"));
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------ widgets and utilities

	/** Pull-to-refresh: down at the top fires the header, up at the bottom the footer, once per refresh until complete. */
	@Test
	public void pullGesturesFireOncePerRefresh() {
		// A bare activity hosts the widget, so the pull logic is tested apart from any screen.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView pull = new PullToRefreshListView(a, Robolectric.buildAttributeSet().build());
		a.setContentView(pull);
		List<String> rows = new ArrayList<>();
		// Forty rows overflow the view, so the top and the bottom are different scroll positions
		// and each gesture can be tried at the wrong end.
		for (int i = 0; i < 40; i++)
			rows.add("row " + i);
		ListView list = pull.getRefreshableView();
		list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, rows));
		// The height is read only after settling, because every drag below is sized from it.
		settle(50);
		// One-element arrays let the lambdas count calls, since the locals they capture must be
		// effectively final.
		int[] header = {0}, footer = {0};
		pull.setOnHeaderRefreshListener(() -> header[0]++);
		pull.setOnFooterRefreshListener(() -> footer[0]++);
		// Full drags run between 20 pixels from each edge. The 20-to-40 drag below is the case
		// that is too short to fire.
		int h = pull.getHeight();
		int last = rows.size() - 1;

		scrollTo(list, 0);
		drag(pull, h - 20, 20); // up, but not at the bottom
		assertEquals(0, footer[0]);
		scrollTo(list, 0);
		drag(pull, 20, h - 20);
		assertEquals(1, header[0]);
		scrollTo(list, 0);
		drag(pull, 20, h - 20); // still refreshing
		assertEquals(1, header[0]);
		// onRefreshComplete re-arms the widget; until it is called, a repeated pull does not fire
		// again.
		pull.onRefreshComplete();
		scrollTo(list, 0);
		drag(pull, 20, 40); // too short
		assertEquals(1, header[0]);
		drag(pull, 20, h - 20);
		assertEquals(2, header[0]);
		pull.onRefreshComplete();

		// The footer half mirrors the header half from the last row.
		scrollTo(list, last);
		drag(pull, 20, h - 20); // down, but not at the top
		assertEquals(2, header[0]);
		scrollTo(list, last);
		drag(pull, h - 20, 20);
		assertEquals(1, footer[0]);
		scrollTo(list, last);
		drag(pull, h - 20, 20); // still refreshing
		assertEquals(1, footer[0]);
		pull.onRefreshComplete();
		scrollTo(list, last);
		drag(pull, h - 20, 20);
		assertEquals(2, footer[0]);
	}

	/** UpdateManager against the installed version 1.0: only a newer one prompts; below version_min the prompt is forced. */
	@Test
	public void updateManagerComparesWithTheInstalledVersion() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The comparison is against the installed package's version, which this test treats as
		// 1.0. Only a strictly greater value counts as newer, so 1.0 and 0.9 both return false.
		UpdateManager u = new UpdateManager(a);
		assertTrue(u.isUpdate(1.1f));
		assertFalse(u.isUpdate(1.0f));
		assertFalse(u.isUpdate(0.9f));

		// Dialog counts are taken relative to the count before, so dialogs shown earlier do not
		// matter.
		int shown = ShadowDialog.getShownDialogs().size();
		// Cases follow the javadoc: latest 1.0 equals the installed version and shows nothing.
		// Latest 1.2 with minimum 1.0 shows a prompt that can be cancelled. Minimum 1.5, above the
		// installed 1.0, shows one that cannot be cancelled.
		u.checkUpdate(1.0f, 1.0f, "http://127.0.0.1/app.apk", 1);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		u.checkUpdate(1.2f, 1.0f, "http://127.0.0.1/app.apk", 1);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
		// Dismissing first makes sure the latest-dialog check below looks at the new prompt.
		ShadowDialog.getLatestDialog().dismiss();
		u.checkUpdate(2.0f, 1.5f, "http://127.0.0.1/app.apk", 1);
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
	}

	/** getSmallBitmap keeps small upright pictures, scales the longer side down to 800 and rotates by the EXIF degree. */
	@Test
	public void smallBitmapScalesAndRotates() {
		Application app = RuntimeEnvironment.getApplication();
		// 400 by 300 is within the 800 limit, so at 0 degrees the very same bitmap comes back, and
		// at 90 degrees only the sides swap, giving 300 by 400.
		Bitmap small = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		assertSame(small, CompressImageUtil.getSmallBitmap(small, 0, app));
		Bitmap turned = CompressImageUtil.getSmallBitmap(small, 90, app);
		assertEquals(Arrays.asList(300, 400), Arrays.asList(turned.getWidth(), turned.getHeight()));
		// 1600 by 1200 is halved to 800 by 600, putting the longer side at 800. At 270 degrees the
		// scaled result is also turned, giving 600 by 800.
		Bitmap big = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		Bitmap scaled = CompressImageUtil.getSmallBitmap(big, 0, app);
		assertEquals(Arrays.asList(800, 600), Arrays.asList(scaled.getWidth(), scaled.getHeight()));
		Bitmap both = CompressImageUtil.getSmallBitmap(big, 270, app);
		assertEquals(Arrays.asList(600, 800), Arrays.asList(both.getWidth(), both.getHeight()));
	}

	// ------------------------------------------------------------ home tab

	/** MainActivity shows the seeded adverts and home news; each home entry opens its screen (Wei behind the login gate). */
	@Test
	public void homeShowsAdvertsAndNewsAndEntriesOpenScreens() {
		MainActivity main = startApp();
		// Expected adverts are the type-1 rows, newest adt_create_time first. String comparison
		// orders them correctly because the times share one fixed-width format.
		List<JSONObject> ads = store().where("adverts", "adt_type", "1");
		ads.sort((x, y) -> y.optString("adt_create_time").compareTo(x.optString("adt_create_time")));
		HomeAdView adView = home(main, R.id.adview);
		// The first child of HomeAdView is the flipper, with one page per advert; the second is
		// the title text, which shows the newest advert.
		ViewFlipper flipper = (ViewFlipper) adView.getChildAt(0);
		assertEquals(ads.size(), flipper.getChildCount());
		assertEquals(ads.get(0).optString("adt_title"), ((TextView) adView.getChildAt(1)).getText().toString());

		// Home news is the rows flagged nes_is_top, newest first, and the list must show exactly
		// these titles in this order.
		List<String> top = store().where("news", "nes_is_top", "1").stream()
				.sorted((x, y) -> y.optString("nes_create_time").compareTo(x.optString("nes_create_time")))
				.map(r -> r.optString("nes_title")).collect(Collectors.toList());
		ListView list = home(main, R.id.list);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
		assertEquals(top, shown);

		// Each pair is an entry's view id and the activity its tap should start. Wei maps to Login
		// because nobody is logged in yet; after the login below it starts WeiActivity.
		Object[][] entries = {{R.id.itemYaowen, YaowenActivity.class}, {R.id.itemKecheng, KechengActivity.class},
				{R.id.itemLianhehui, LianhehuiActivity.class}, {R.id.itemQiye, CompanyActivity.class},
				{R.id.itemWei, Login.class}, {R.id.itemGongju, GongjuActivity.class}};
		for (Object[] e : entries) {
			home(main, (Integer) e[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only its own entry's start.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
			// No entry passes isFromMe. The company entry passes toShowCompany 0, and the -1
			// default would show if the extra were absent.
			assertFalse(next.hasExtra("isFromMe"));
			if (e[1] == CompanyActivity.class)
				assertEquals(0, next.getIntExtra("toShowCompany", -1));
		}
		login("13900000001", "123456");
		home(main, R.id.itemWei).performClick();
		assertEquals(WeiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The home layout is still visible after all the taps.
		assertEquals(View.VISIBLE, home(main, R.id.mainLayout).getVisibility());
	}
}
