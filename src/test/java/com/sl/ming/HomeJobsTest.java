/*
 * Drives MainActivity and the news screen through clicks and checks the effects against the
 * server's Store: its rows, its counters and the requests the app logged. Read and share counters
 * are read under the server's lock and compared with a value taken before the action, so no test
 * relies on the seed numbers. Asynchronous replies are awaited with waitFor polls. Request counts
 * come from log lines under tag M. The news-screen helpers open YaowenActivity from the home entry
 * and build expected title lists straight from the store.
 */
package com.sl.ming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.Store;

import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab and news, each from MainActivity against the API server stand-in. That each home
 * entry opens its screen is FoundationTest.homeShowsAdvertsAndNewsAndEntriesOpenScreens.
 */
public class HomeJobsTest extends AppTestBase {

	// ------------------------------------------------------------ helpers

	/** Runs the change under the server's lock, as its own handlers do. */
	static void serverChange(Callable<?> change) throws Exception {
		// Holding the same monitor as the server's handlers keeps a request from seeing a change
		// half made, such as the pair of inserts below.
		synchronized (lock()) {
			change.call();
		}
	}

	/**
	 * Reads one numeric field of a store row under the lock, so a value is never taken while a
	 * handler is updating it. Store.num gives the field's string as a long.
	 */
	static long num(String table, String key, String value, String field) {
		synchronized (lock()) {
			return Store.num(row(table, key, value).optString(field));
		}
	}

	static String webData(WebView w) {
		// Null if nothing was loaded through loadDataWithBaseURL. A page loaded by URL does not
		// show up here.
		return shadowOf(w).getLastLoadDataWithBaseURL() == null ? null : shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	static long requests(String biz) {
		// Counts log lines that begin " =json=" and mention the biz name, that is, the requests of
		// that kind sent so far.
		return ShadowLog.getLogsForTag("M").stream().filter(l -> l.msg.startsWith(" =json=") && l.msg.contains(biz)).count();
	}

	// ------------------------------------------------------------ MainActivity

	/** The start-up sync stores the reference tables; a changed modify time re-fetches them on the next start. */
	@Test
	public void startupSyncStoresReferenceTablesAndRefetchesChangedOnes() throws Exception {
		MainActivity main = startApp();
		SQLiteDataBaseManager db = new SQLiteDataBaseManager(main);
		Store s = store();
		// Waits until every reference table in the app's database holds as many rows as the
		// matching table in the store.
		waitFor(() -> db.getProvinceList().size() == s.t("provinces").size() && db.getCityList().size() == s.t("cities").size()
				&& db.getCountryList().size() == s.t("districts").size()
				&& db.getDepartmentList().size() == s.t("departments").size() && db.getTypeList().size() == s.t("brand_types").size());
		assertEquals("内科", db.getDepartment("1"));
		assertEquals("处方药", db.getTypeName("1"));
		// The saved modify time is what a later start compares against to decide whether a table
		// is fetched again.
		assertEquals("2024-01-01 08:00:00", db.getTableUpdateInfo().getDet_modify_time());
		main.finish();

		// Next start, nothing changed on the server: the tables are not asked for again. (The
		// sync reply's handler refills DataHandle's department list first, so that tells it ran.)
		DataHandle.getIns().getDepList().clear();
		startApp();
		waitFor(() -> DataHandle.getIns().getDepList().size() > 0);
		// One request of each kind means only the first start fetched these tables.
		assertEquals(1, requests("listProvince"));
		assertEquals(1, requests("listDepartment"));
		assertEquals(1, requests("listBrandType"));

		// The departments change on the server (a later modify time); the brand types get a row but keep their time.
		serverChange(() -> {
			// The department's later modify time triggers a re-fetch. The brand type keeps an
			// older time, so its table is left as stored, one row short.
			s.insert("departments", "det_id", new JSONObject().put("det_name", "眼科").put("det_modify_time", "2024-09-01 08:00:00"));
			return s.insert("brand_types", "bte_id", new JSONObject().put("bte_name", "器械").put("bte_modify_time", "2023-01-01 08:00:00"));
		});
		startApp();
		waitFor(() -> db.getDepartmentList().size() == s.t("departments").size());
		// The new department is looked up using the table's size as its id.
		assertEquals("眼科", db.getDepartment(String.valueOf(s.t("departments").size())));
		assertEquals("2024-09-01 08:00:00", db.getTableUpdateInfo().getDet_modify_time());
		assertEquals(1, requests("listBrandType"));
		// Brand types were not fetched again, so the app holds one fewer than the store; cities
		// were not asked for again either.
		assertEquals(s.t("brand_types").size() - 1, db.getTypeList().size());
		assertEquals(1, requests("listCity"));
	}

	/** The four tabs; Messages and Me open Login while logged out and their pages once logged in. */
	@Test
	public void bottomTabsWithLoginGate() {
		MainActivity main = startApp();
		View home = main.findViewById(R.id.layoutHomepage), msg = main.findViewById(R.id.layoutMessage),
				service = main.findViewById(R.id.layoutService), me = main.findViewById(R.id.layoutMe);
		// While logged out, the Messages and Me tabs only start Login, and the home panel stays
		// showing.
		click(main, R.id.text2);
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.text4);
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, home.getVisibility());
		assertEquals(View.GONE, msg.getVisibility());
		assertEquals(View.GONE, me.getVisibility());

		// The Service tab switches panels, and its icon takes the selected drawable while the home
		// icon goes back to the normal one.
		click(main, R.id.text3);
		assertEquals(View.VISIBLE, service.getVisibility());
		assertEquals(View.GONE, home.getVisibility());
		assertEquals(R.drawable.kefusel, shadowOf(main.findViewById(R.id.img3).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.mainviewbtn, shadowOf(main.findViewById(R.id.img1).getBackground()).getCreatedFromResId());
		click(main, R.id.text1);
		assertEquals(View.VISIBLE, home.getVisibility());
		assertEquals(View.GONE, service.getVisibility());

		// The login happens between pause and resume, as it would while Login covered the
		// activity.
		mainCtl.pause();
		login("13800000001", "123456");
		mainCtl.resume();
		click(main, R.id.text2);
		// No Login start this time. Messages shows its panel, and its list fills once the reply
		// arrives.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(View.VISIBLE, msg.getVisibility());
		assertEquals(View.GONE, home.getVisibility());
		ListView msgList = msg.findViewById(R.id.list);
		waitFor(() -> msgList.getAdapter() != null && msgList.getAdapter().getCount() > 0);

		click(main, R.id.text4);
		assertEquals(View.VISIBLE, me.getVisibility());
		assertEquals(View.GONE, msg.getVisibility());
		// The expected name is taken from the server's users row.
		String name = row("users", "usr_username", "13800000001").optString("usr_name");
		TextView txtName = me.findViewById(R.id.txtName);
		waitFor(() -> name.equals(txtName.getText().toString()));
	}

	/** Back twice within 3 s leaves the app; a second press after 3 s only warns again. */
	@Test
	public void twoBackPressesWithinThreeSecondsLeave() {
		MainActivity main = startApp();
		main.onBackPressed();
		assertEquals("再按一次退出医商汇", lastToast());
		assertFalse(main.isFinishing());
		// Waiting 3.1 s lets the first press's 3-second window lapse, so the next press warns
		// again instead of leaving. The toast count proves a new toast was shown, rather than the
		// old text lingering.
		settle(3100);
		int shown = ShadowToast.shownToastCount();
		main.onBackPressed();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("再按一次退出医商汇", lastToast());
		assertFalse(main.isFinishing());
		// A press inside the window finishes the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** A service sub-panel hides the tab bar (102); back to the menu shows it again (103). */
	@Test
	public void tabBarHidesForSubPanels() {
		MainActivity main = startApp();
		View bar = main.findViewById(R.id.layoutBottom);
		click(main, R.id.text3);
		main.findViewById(R.id.layoutService).findViewById(R.id.txt3).performClick(); // 投诉反馈
		idle();
		assertEquals(View.GONE, bar.getVisibility());
		// Back from the sub-panel returns to the service menu and is consumed there, so no exit
		// warning appears.
		main.onBackPressed();
		idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertNotEquals("再按一次退出医商汇", lastToast());
	}

	// ------------------------------------------------------------ home tab

	/** The home banner's first advert: the newest. */
	static JSONObject newestAdvert() {
		List<JSONObject> ads = store().where("adverts", "adt_type", "1");
		// The type-1 advert with the greatest create time. get() throws if the store holds none.
		return ads.stream().max((a, b) -> a.optString("adt_create_time").compareTo(b.optString("adt_create_time"))).get();
	}

	/** A banner tap shows the advert's detail (2002, read counted); back closes it. */
	@Test
	public void bannerTapShowsAdvertDetail() {
		MainActivity main = startApp();
		JSONObject ad = newestAdvert();
		String id = ad.optString("adt_id");
		// The read count is taken before the tap; the detail request must raise it by exactly one.
		long read = num("adverts", "adt_id", id, "adt_read_num");
		home(main, R.id.adview).performClick();
		View detail = home(main, R.id.detailLayout);
		waitFor(() -> detail.getVisibility() == View.VISIBLE);
		assertEquals(ad.optString("adt_title"), text(main, R.id.layoutHomepage, R.id.txtTitle));
		// The advert's content reaches the web view as data, not by URL.
		assertEquals(ad.optString("adt_content"), webData((WebView) home(main, R.id.webview)));
		assertEquals(View.GONE, home(main, R.id.mainLayout).getVisibility());
		assertEquals(read + 1, num("adverts", "adt_id", id, "adt_read_num"));

		// Back closes the detail and is consumed, so the activity keeps running.
		main.onBackPressed();
		assertEquals(View.GONE, detail.getVisibility());
		assertEquals(View.VISIBLE, home(main, R.id.mainLayout).getVisibility());
		assertFalse(main.isFinishing());
	}

	/** After a forced logout (1000) and a new login, a banner tap opens the advert it shows. */
	@Test
	public void bannerTapAfterForcedReLogin() {
		login("13800000010", "123456");
		MainActivity main = startApp();
		// Clearing the server's token map makes the app's token unknown, so the first tap gets the
		// forced-logout reply. After logging in again, the same tap must open the newest advert.
		store().tokens.clear();
		home(main, R.id.adview).performClick();
		waitForToast("登录已失效，请重新登录");
		login("13800000010", "123456");
		home(main, R.id.adview).performClick();
		waitFor(() -> home(main, R.id.detailLayout).getVisibility() == View.VISIBLE);
		assertEquals(newestAdvert().optString("adt_title"), text(main, R.id.layoutHomepage, R.id.txtTitle));
	}

	/** A home news row shows the item's detail (4002, read counted); back closes it through doBack. */
	@Test
	public void newsRowShowsDetailAndBackClosesIt() {
		MainActivity main = startApp();
		ListView list = home(main, R.id.list);
		// Row 1 is built through the adapter and its title is matched to a store row, so the
		// expected item follows from what is displayed.
		View row = list.getAdapter().getView(1, null, list);
		String title = text(row, R.id.title);
		JSONObject news = row("news", "nes_title", title);
		String id = news.optString("nes_id");
		long read = num("news", "nes_id", id, "nes_read_num");
		list.performItemClick(row, 1, 0);
		View detail = home(main, R.id.detailLayout);
		waitFor(() -> detail.getVisibility() == View.VISIBLE);
		assertEquals(title, text(main, R.id.layoutHomepage, R.id.txtTitle));
		assertEquals(news.optString("nes_content"), webData((WebView) home(main, R.id.webview)));
		assertEquals(read + 1, num("news", "nes_id", id, "nes_read_num"));

		// The first back closes the detail without a toast and empties the web view's data. Only
		// the second press reaches the exit warning.
		int shown = ShadowToast.shownToastCount();
		main.onBackPressed();
		assertEquals(View.GONE, detail.getVisibility());
		assertEquals(View.VISIBLE, home(main, R.id.mainLayout).getVisibility());
		assertEquals("", webData((WebView) home(main, R.id.webview)));
		assertEquals(shown, ShadowToast.shownToastCount());
		main.onBackPressed();
		assertEquals("再按一次退出医商汇", lastToast());
	}

	/** Sharing the shown news item and advert from the home tab (101 → share → 9011) counts on the server. */
	@Test
	public void shareFromHomeTabCountsOnServer() {
		MainActivity main = startApp();
		ListView list = home(main, R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		String id = row("news", "nes_title", text(row, R.id.title)).optString("nes_id");
		long shared = num("news", "nes_id", id, "nes_share_num");
		list.performItemClick(row, 0, 0);
		waitFor(() -> home(main, R.id.detailLayout).getVisibility() == View.VISIBLE);
		// Each share button raises the item's share count by one on the server. The count is
		// polled because the report arrives asynchronously.
		home(main, R.id.wechat).performClick();
		idle();
		assertEquals("分享开始", lastToast());
		waitFor(() -> num("news", "nes_id", id, "nes_share_num") == shared + 1);
		home(main, R.id.wxcircle).performClick();
		waitFor(() -> num("news", "nes_id", id, "nes_share_num") == shared + 2);
		main.onBackPressed();

		// The advert shared is the first in DataHandle's advert list, the one the banner opens.
		String adId = DataHandle.getIns().getAdvertList().get(0).getId();
		long adShared = num("adverts", "adt_id", adId, "adt_share_num");
		home(main, R.id.adview).performClick();
		waitFor(() -> home(main, R.id.detailLayout).getVisibility() == View.VISIBLE);
		home(main, R.id.sina).performClick();
		waitFor(() -> num("adverts", "adt_id", adId, "adt_share_num") == adShared + 1);
		assertEquals("分享成功", lastToast());
	}

	// ------------------------------------------------------------ news screen

	static YaowenActivity openYaowen(MainActivity main) {
		// Opens the news screen from the home entry and returns it only once its list has rows.
		click(main, R.id.itemYaowen);
		YaowenActivity y = follow(main, YaowenActivity.class);
		ListView list = list(y, R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return y;
	}

	/**
	 * Builds each row through the adapter, in adapter order, and reads its title.
	 */
	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
		return out;
	}

	/**
	 * The store's rows of one nes_type, newest first, capped at upTo. With upTo 10 this is the
	 * first page.
	 */
	static List<String> serverTitles(String type, int upTo) {
		return store().where("news", "nes_type", type).stream()
				.sorted((a, b) -> b.optString("nes_create_time").compareTo(a.optString("nes_create_time")))
				.limit(upTo).map(r -> r.optString("nes_title")).collect(Collectors.toList());
	}

	/** Four categories; pull up pages to the end ("no more"), pull down reloads the first page. */
	@Test
	public void newsCategoriesAndPaging() {
		YaowenActivity y = openYaowen(startApp());
		PullToRefreshListView pull = y.findViewById(R.id.list);
		ListView list = pull.getRefreshableView();
		assertEquals(serverTitles("1", 10), titles(list));
		for (String type : new String[] {"2", "3", "4"}) {
			// Maps each category to its tab: 2 to txt2, 3 to txt3, anything else to txt4.
			int id = type.equals("2") ? R.id.txt2 : type.equals("3") ? R.id.txt3 : R.id.txt4;
			click(y, id);
			// The selected tab is drawn larger than the first tab.
			assertTrue(((TextView) y.findViewById(id)).getTextSize() > ((TextView) y.findViewById(R.id.txt1)).getTextSize());
			List<String> want = serverTitles(type, 10);
			waitFor(() -> titles(list).equals(want));
		}
		click(y, R.id.txt1);
		waitFor(() -> titles(list).equals(serverTitles("1", 10)));

		// Pulling up at the last row loads pages until every category-1 item is listed. One more
		// pull only shows the no-more toast.
		int all = store().where("news", "nes_type", "1").size();
		scrollTo(list, list.getCount() - 1);
		drag(pull, pull.getHeight() - 20, 20);
		waitFor(() -> list.getAdapter().getCount() == all);
		assertEquals(serverTitles("1", all), titles(list));
		int shown = ShadowToast.shownToastCount();
		scrollTo(list, list.getCount() - 1);
		drag(pull, pull.getHeight() - 20, 20);
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals(y.getString(R.string.nomore), lastToast());

		// Pulling down at the top drops the extra pages and shows the first ten again.
		scrollTo(list, 0);
		drag(pull, 20, pull.getHeight() - 20);
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals(serverTitles("1", 10), titles(list));
	}

	/** Reading a news item shows its page and counts the read; each share button counts a share. */
	@Test
	public void readAndShareNewsItem() {
		YaowenActivity y = openYaowen(startApp());
		ListView list = list(y, R.id.list);
		// Row 2 is matched to its store row by title.
		View row = list.getAdapter().getView(2, null, list);
		JSONObject news = row("news", "nes_title", text(row, R.id.title));
		String id = news.optString("nes_id");
		long read = num("news", "nes_id", id, "nes_read_num");
		long shared = num("news", "nes_id", id, "nes_share_num");
		list.performItemClick(row, 2, 0);
		View detail = y.findViewById(R.id.detailLayout);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals(news.optString("nes_title"), text(detail, R.id.txtTitle));
		// The count shown is the value before this read, while the server's count ends up one
		// higher.
		assertEquals(read + "次浏览", text(detail, R.id.txtNumRead));
		WebView web = y.findViewById(R.id.webview);
		// Unlike the home tab, this screen loads the item by a URL that ends with /page/news/ and
		// its id.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/news/" + id));
		assertEquals(read + 1, num("news", "nes_id", id, "nes_read_num"));

		// Each of the three share buttons adds one share; the first toasts the start and the last
		// the success.
		click(y, R.id.wechat);
		assertEquals("分享开始", lastToast());
		waitFor(() -> num("news", "nes_id", id, "nes_share_num") == shared + 1);
		click(y, R.id.wxcircle);
		waitFor(() -> num("news", "nes_id", id, "nes_share_num") == shared + 2);
		click(y, R.id.sina);
		waitFor(() -> num("news", "nes_id", id, "nes_share_num") == shared + 3);
		assertEquals("分享成功", lastToast());

		// The first back returns to the list and the second leaves the screen.
		y.onBackPressed();
		assertEquals(View.GONE, detail.getVisibility());
		assertEquals(View.VISIBLE, y.findViewById(R.id.listLayout).getVisibility());
		assertFalse(y.isFinishing());
		y.onBackPressed();
		assertTrue(y.isFinishing());
	}
}
