package com.sl.ming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.sl.ming.pull.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** Issue 11: the wei showcase (W1–W8) and the toolbox (X1, X2), from the home tab. */
public class WeiJobsTest extends AppTestBase {

	// ------------------------------------------------------------------ helpers

	/** The server's store (ApiServer keeps it private). */
	@SuppressWarnings("unchecked")
	private static List<JSONObject> table(String name) {
		try {
			Field f = ApiServer.class.getDeclaredField("store");
			f.setAccessible(true);
			Object s = f.get(null);
			return (List<JSONObject>) s.getClass().getMethod("t", String.class).invoke(s, name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject row(String table, String key, String value) {
		for (JSONObject r : table(table))
			if (r.optString(key).equals(value))
				return r;
		return null;
	}

	/** Adds n older weis of a user on the server, so that the lists run to a second page. */
	private static void addOldWeis(String uid, int n) throws Exception {
		for (int i = 0; i < n; i++)
			table("shows").add(new JSONObject().put("shw_id", "9" + i).put("usr_id", uid)
					.put("shw_content", "旧微展" + i).put("shw_create_time", "2024-01-0" + (i % 9 + 1) + " 08:00:00")
					.put("shw_share_num", "0").put("photos", new JSONArray()));
	}

	/** From the home tab, logged in as leader 1, taps 微展区 and opens the screen it starts. */
	private static WeiActivity openWei() {
		login("13800000001", "123456");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.itemWei);
		WeiActivity wei = (WeiActivity) next(main, WeiActivity.class);
		ListView feed = wei.findViewById(R.id.wei_list);
		waitFor(() -> count(feed) > 0);
		return wei;
	}

	/** Opens the activity the given one started last, with its intent. */
	private static Activity next(Activity from, Class<? extends Activity> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(cls, i).setup().get();
		settle(100);
		return a;
	}

	private static int count(AbsListView lv) {
		ListAdapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		return a.getCount();
	}

	/** The laid-out view of a list row. */
	private static View rowView(AbsListView lv, int pos) {
		View[] v = new View[1];
		waitFor(() -> {
			lv.setSelection(pos);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			v[0] = lv.getChildAt(pos - lv.getFirstVisiblePosition());
			return v[0] != null;
		});
		return v[0];
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void clickRow(AbsListView lv, int pos) {
		lv.performItemClick(rowView(lv, pos), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a pull-to-refresh list: up (loads the next page) or down (reloads page 1). */
	private static void pull(PullToRefreshListView p, boolean up) {
		ListView lv = p.getRefreshableView();
		lv.setSelection(up ? lv.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		float x = 50, y0 = up ? 400 : 20, y1 = up ? 20 : 400;
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ------------------------------------------------------------------ W1

	@Test
	public void w1FeedPagesAndRowPhotosOpenTheFlipper() throws Exception {
		addOldWeis("2", 8);
		WeiActivity wei = openWei();
		ListView feed = wei.findViewById(R.id.wei_list);
		assertEquals("张伟", ((TextView) wei.findViewById(R.id.txtName)).getText().toString());
		waitFor(() -> count(feed) == 10);
		assertEquals("第一次来，多多关照。", text(rowView(feed, 0), R.id.txtContent));
		// "more" loads page 2, then there is no more
		View more = rowView(feed, count(feed));
		more.performClick();
		waitFor(() -> count(feed) == 12);
		more.performClick();
		assertEquals(wei.getString(R.string.nomore), lastToast());
		// the fourth row, wei 1, has two photos
		assertEquals("今天参加了商会年会。", text(rowView(feed, 3), R.id.txtContent));
		clickRow(feed, 3);
		Intent flip = shadowOf(wei).getNextStartedActivity();
		assertEquals(ImgViewFlipperActivity.class.getName(), flip.getComponent().getClassName());
		ArrayList<String> imgs = flip.getStringArrayListExtra("imgs");
		assertEquals(2, imgs.size());
		assertTrue(imgs.get(0).endsWith("/files/seed-shw-1-1.png"));
		// a row without photos opens nothing
		clickRow(feed, 0);
		assertNull(shadowOf(wei).getNextStartedActivity());
	}

	// ------------------------------------------------------------------ W2

	/** A PNG picture on the device's storage, as the gallery returns it. */
	private static Uri picture() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(img, "png", f);
		return Uri.fromFile(f);
	}

	@Test
	public void w2PostWeiWithSixPhotosLeadsTheFeed() throws Exception {
		WeiActivity wei = openWei();
		click(wei, R.id.txtRight);
		TextView title = wei.findViewById(R.id.title);
		assertEquals("晒想法", title.getText().toString());
		click(wei, R.id.txtRight);
		assertEquals("请输入内容", lastToast());
		GridView grid = wei.findViewById(R.id.gridView);
		Uri pic = picture();
		for (int n = 1; n <= 6; n++) {
			rowView(grid, count(grid) - 1).findViewById(R.id.add).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, wei.findViewById(R.id.changeLayout).getVisibility());
			click(wei, R.id.change_local);
			ShadowActivity.IntentForResult pick = shadowOf(wei).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			shadowOf(wei).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pic));
			final int want = n + 1;
			waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return count(grid) == want;
			});
		}
		rowView(grid, 6).findViewById(R.id.add).performClick();
		assertEquals("已达到最多图片数量", lastToast());
		((EditText) wei.findViewById(R.id.etContent_addtie)).setText("新品到货，欢迎咨询");
		click(wei, R.id.txtRight);
		ListView feed = wei.findViewById(R.id.wei_list);
		waitFor(() -> count(feed) == 5);
		assertEquals("新品到货，欢迎咨询", text(rowView(feed, 0), R.id.txtContent));
		assertEquals("微展区", title.getText().toString());
		JSONObject posted = row("shows", "shw_content", "新品到货，欢迎咨询");
		assertEquals("1", posted.optString("usr_id"));
		assertEquals(6, posted.getJSONArray("photos").length());
	}

	// ------------------------------------------------------------------ W3, W4, W5

	/** Feed rows, newest first: 4 (no company), 3, 2 (member of company 1), 1 (mine, two photos). */
	@Test
	public void w3ShareWeiIsCountedOnTheServer() throws Exception {
		WeiActivity wei = openWei();
		ListView feed = wei.findViewById(R.id.wei_list);
		rowView(feed, 1).findViewById(R.id.txtNumShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, wei.findViewById(R.id.shareLayout).getVisibility());
		click(wei, R.id.wechat);
		assertEquals("分享开始", lastToast());
		waitFor(() -> row("shows", "shw_id", "3").optString("shw_share_num").equals("1"));
	}

	@Test
	public void w4ReplyOpensTheWeiComments() throws Exception {
		WeiActivity wei = openWei();
		ListView feed = wei.findViewById(R.id.wei_list);
		assertEquals("回复(1)", text(rowView(feed, 3), R.id.txtNumReply));
		rowView(feed, 3).findViewById(R.id.txtNumReply).performClick();
		Intent i = shadowOf(wei).peekNextStartedActivity();
		assertEquals(3, i.getIntExtra("toShowCommment", 0));
		assertEquals("1", i.getStringExtra("id"));
		ReplyActivity reply = (ReplyActivity) next(wei, ReplyActivity.class);
		ListView comments = ((PullToRefreshListView) reply.findViewById(R.id.comment_list)).getRefreshableView();
		waitFor(() -> count(comments) == 1);
		assertEquals("回复", ((TextView) reply.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void w5PosterCompanyOrNotInACompany() throws Exception {
		WeiActivity wei = openWei();
		ListView feed = wei.findViewById(R.id.wei_list);
		rowView(feed, 0).findViewById(R.id.head).performClick();
		assertEquals(wei.getString(R.string.cirenzanweijiaruqiye), lastToast());
		assertNull(shadowOf(wei).getNextStartedActivity());
		rowView(feed, 2).findViewById(R.id.head).performClick();
		Intent i = shadowOf(wei).getNextStartedActivity();
		assertEquals(CompanyActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("toShowCompany", 0));
		assertEquals("1", i.getStringExtra("bid"));
		assertEquals("25", i.getStringExtra("uid"));
	}

	// ------------------------------------------------------------------ W6, W7, W8

	@Test
	public void w6MyPastWeisWithPaging() throws Exception {
		addOldWeis("1", 10);
		WeiActivity wei = openWei();
		click(wei, R.id.imgHead);
		assertEquals(View.VISIBLE, wei.findViewById(R.id.leftView).getVisibility());
		PullToRefreshListView pull = wei.findViewById(R.id.left_list);
		ListView list = pull.getRefreshableView();
		waitFor(() -> count(list) == 10);
		assertEquals("今天参加了商会年会。", text(rowView(list, 0), R.id.txtContent));
		pull(pull, true);
		waitFor(() -> count(list) == 11);
		pull(pull, true);
		assertEquals(wei.getString(R.string.nomore), lastToast());
		pull(pull, false);
		waitFor(() -> count(list) == 10);
		// back to the feed
		click(wei, R.id.txtBack);
		assertEquals(View.GONE, wei.findViewById(R.id.leftView).getVisibility());
		assertEquals(View.VISIBLE, wei.findViewById(R.id.mainLayout).getVisibility());
	}

	private static boolean follows(String uid, String be) {
		for (JSONObject r : table("user_follows"))
			if (r.optString("uid").equals(uid) && r.optString("be_user_id").equals(be))
				return true;
		return false;
	}

	@Test
	public void w7FollowListAndToggle() throws Exception {
		WeiActivity wei = openWei();
		click(wei, R.id.imgHead);
		click(wei, R.id.rightBtn);
		assertEquals(View.VISIBLE, wei.findViewById(R.id.rightView).getVisibility());
		ListView list = ((PullToRefreshListView) wei.findViewById(R.id.right_list)).getRefreshableView();
		waitFor(() -> count(list) == 1);
		View r = rowView(list, 0);
		assertEquals("王芳", text(r, R.id.name));
		assertEquals("取消关注", text(r, R.id.att));
		r.findViewById(R.id.att).performClick();
		waitFor(() -> text(rowView(list, 0), R.id.att).equals("加关注"));
		assertTrue(!follows("1", "2"));
		rowView(list, 0).findViewById(R.id.att).performClick();
		waitFor(() -> text(rowView(list, 0), R.id.att).equals("取消关注"));
		assertTrue(follows("1", "2"));
		clickRow(list, 0);
		Intent i = shadowOf(wei).getNextStartedActivity();
		assertEquals(CompanyActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("bid"));
		assertEquals("2", i.getStringExtra("uid"));
	}

	@Test
	public void w8FindPeopleByNameAndFollow() throws Exception {
		WeiActivity wei = openWei();
		click(wei, R.id.imgHead);
		click(wei, R.id.rightBtn);
		ListView follows = ((PullToRefreshListView) wei.findViewById(R.id.right_list)).getRefreshableView();
		waitFor(() -> count(follows) == 1);
		assertEquals("加关注", ((TextView) wei.findViewById(R.id.txtRight)).getText().toString());
		click(wei, R.id.txtRight);
		assertEquals(View.VISIBLE, wei.findViewById(R.id.addAttentionView).getVisibility());
		EditText et = wei.findViewById(R.id.etAtt);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("内容不能为空", lastToast());
		et.setText("李");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = ((PullToRefreshListView) wei.findViewById(R.id.addAttention_list)).getRefreshableView();
		waitFor(() -> count(found) == 2);
		int pos = text(rowView(found, 0), R.id.name).equals("李娜") ? 0 : 1;
		assertEquals("加关注", text(rowView(found, pos), R.id.att));
		rowView(found, pos).findViewById(R.id.att).performClick();
		waitFor(() -> text(rowView(found, pos), R.id.att).equals("取消关注"));
		assertTrue(follows("1", "3"));
		click(wei, R.id.txtBack);
		waitFor(() -> count(follows) == 2);
		assertEquals(View.GONE, wei.findViewById(R.id.addAttentionView).getVisibility());
	}

	@Test
	public void weiNeedsLogin() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.itemWei);
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ X1, X2

	/**
	 * Each toolbox tile starts its partner app by component; where the app is absent (nothing
	 * resolves the component, so starting it throws) it opens the download page in a browser.
	 */
	@Test
	public void x1x2ToolboxStartsPartnerAppOrItsDownloadPage() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.itemGongju);
		GongjuActivity box = (GongjuActivity) next(main, GongjuActivity.class);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowPackageManager pm = shadowOf(box.getPackageManager());
		String[][] tiles = {
				{"com.sl.aiyetuan", "com.sl.aiyetuan.LoginActivity", "http://tuan.vendor.example:88/app/tuan.apk"},
				{"com.yuangui.MicroTech1", "com.yuangui.MicroTech1.Login", "http://he.vendor.example:66/app/hezuo.apk"}};
		int[] ids = {R.id.tuan, R.id.he};
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Browser";
		for (int k = 0; k < 2; k++) {
			Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(tiles[k][2]));
			pm.addResolveInfoForIntent(page, browser);
			click(box, ids[k]);
			Intent started = shadowOf(box).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(tiles[k][2], started.getDataString());
			pm.addActivityIfNotPresent(new ComponentName(tiles[k][0], tiles[k][1]));
			click(box, ids[k]);
			ShadowActivity.IntentForResult app = shadowOf(box).getNextStartedActivityForResult();
			assertEquals(new ComponentName(tiles[k][0], tiles[k][1]), app.intent.getComponent());
			assertEquals(100, app.requestCode);
		}
	}
}
