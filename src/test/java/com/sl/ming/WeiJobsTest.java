/*
 * Drives the wei showcase screen and the toolbox, both reached from MainActivity's home tab, under
 * Robolectric. Most tests log in as leader 1, follow the WeiActivity that MainActivity starts and
 * wait for the feed, then page the feed, post weis with photos, share, open replies and companies,
 * or manage follows, checking both views and the rows held by store(). Seeded data gives four feed
 * weis, newest first. The toolbox test registers a browser and the partner activities with the
 * shadow PackageManager to reach both outcomes of each tile.
 */
package com.sl.ming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.ming.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** The wei showcase and the toolbox, from the home tab. */
public class WeiJobsTest extends AppTestBase {

	// ------------------------------------------------------------------ helpers

	/** Adds n older weis of a user on the server, so that the lists run to a second page. */
	private static void addOldWeis(String uid, int n) throws Exception {
		// Ids are "9" followed by i, so even n above ten gives distinct ids (91 and 910); i % 9 +
		// 1 keeps the day to one digit after the fixed 0, wrapping to 1 at i = 9. The tests expect
		// these weis after the seeded ones.
		for (int i = 0; i < n; i++)
			store().t("shows").add(new JSONObject().put("shw_id", "9" + i).put("usr_id", uid)
					.put("shw_content", "旧微展" + i).put("shw_create_time", "2024-01-0" + (i % 9 + 1) + " 08:00:00")
					.put("shw_share_num", "0").put("photos", new JSONArray()));
	}

	/** From the home tab, logged in as leader 1, taps 微展区 and opens the screen it starts. */
	private static WeiActivity openWei() {
		login("13800000001", "123456");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.itemWei);
		WeiActivity wei = follow(main, WeiActivity.class);
		ListView feed = wei.findViewById(R.id.wei_list);
		// Returns only once the feed shows at least one row.
		waitFor(() -> rows(feed) > 0);
		return wei;
	}

	/** Adds a picture to the form's grid: its add cell, the picker sheet, the gallery, the upload. */
	private static void addPhoto(WeiActivity wei, GridView grid) throws Exception {
		// Counting cells first lets the final wait check for exactly one more cell, which appears
		// only after the upload.
		int cells = rows(grid);
		rowView(grid, cells - 1).findViewById(R.id.add).performClick();
		idle();
		assertEquals(View.VISIBLE, wei.findViewById(R.id.changeLayout).getVisibility());
		click(wei, R.id.change_local);
		pickImage(wei);
		waitClock(() -> rows(grid) == cells + 1);
	}

	// ------------------------------------------------------------------ feed

	@Test
	public void feedPagesAndRowPhotosOpenTheFlipper() throws Exception {
		// Eight old weis on top of the four seeded ones make twelve: page 1 shows ten, page 2 the
		// other two.
		addOldWeis("2", 8);
		WeiActivity wei = openWei();
		ListView feed = wei.findViewById(R.id.wei_list);
		// The header shows the logged-in user's name.
		assertEquals("张伟", text(wei, R.id.txtName));
		waitFor(() -> rows(feed) == 10);
		assertEquals("第一次来，多多关照。", text(rowView(feed, 0), R.id.txtContent));
		// "more" loads page 2, then there is no more
		View more = rowView(feed, rows(feed));
		more.performClick();
		waitFor(() -> rows(feed) == 12);
		// A second footer click finds no third page and only shows the no-more toast.
		more.performClick();
		assertEquals(wei.getString(R.string.nomore), lastToast());
		// the fourth row, wei 1, has two photos, and the third row one
		View r2 = rowView(feed, 2), r3 = rowView(feed, 3);
		assertEquals(1, rows(r2.findViewById(R.id.gridview)));
		assertEquals(2, rows(r3.findViewById(R.id.gridview)));
		assertEquals("今天参加了商会年会。", text(rowView(feed, 3), R.id.txtContent));
		// Tapping a row with photos opens the image flipper with that row's photo URLs in the imgs
		// extra.
		tapRow(feed, 3);
		Intent flip = shadowOf(wei).getNextStartedActivity();
		assertEquals(ImgViewFlipperActivity.class.getName(), flip.getComponent().getClassName());
		ArrayList<String> imgs = flip.getStringArrayListExtra("imgs");
		assertEquals(2, imgs.size());
		assertTrue(imgs.get(0).endsWith("/files/seed-shw-1-1.png"));
		// a row without photos opens nothing
		tapRow(feed, 0);
		assertNull(shadowOf(wei).getNextStartedActivity());
	}

	// ------------------------------------------------------------------ posting

	@Test
	public void postWeiWithSixPhotosLeadsTheFeed() throws Exception {
		WeiActivity wei = openWei();
		// The first txtRight click switches to the posting form, as the title shows.
		click(wei, R.id.txtRight);
		TextView title = wei.findViewById(R.id.title);
		assertEquals("晒想法", title.getText().toString());
		// On the form txtRight sends, and empty content is refused.
		click(wei, R.id.txtRight);
		assertEquals("请输入内容", lastToast());
		GridView grid = wei.findViewById(R.id.gridView);
		// Six photos fill the grid; the seventh cell is still the add cell, and it refuses a
		// seventh picture.
		for (int n = 1; n <= 6; n++)
			addPhoto(wei, grid);
		rowView(grid, 6).findViewById(R.id.add).performClick();
		assertEquals("已达到最多图片数量", lastToast());
		type(wei, R.id.etContent_addtie, "新品到货，欢迎咨询");
		// Posting closes the form and reloads the feed: four seeded weis plus the new one make
		// five rows, the new one first.
		click(wei, R.id.txtRight);
		ListView feed = wei.findViewById(R.id.wei_list);
		waitFor(() -> rows(feed) == 5);
		assertEquals("新品到货，欢迎咨询", text(rowView(feed, 0), R.id.txtContent));
		assertEquals("微展区", title.getText().toString());
		// The stored wei belongs to user 1 and carries all six photos.
		JSONObject posted = row("shows", "shw_content", "新品到货，欢迎咨询");
		assertEquals("1", posted.optString("usr_id"));
		assertEquals(6, posted.getJSONArray("photos").length());
	}

	/** The grid shows the newest photo first; deleting it sends the other one. */
	@Test
	public void deletingTheNewestThumbnailSendsTheOther() throws Exception {
		WeiActivity wei = openWei();
		click(wei, R.id.txtRight);
		GridView grid = wei.findViewById(R.id.gridView);
		// Taking the upload set before any pick lets uploadedSince name the file the first pick
		// sent.
		Set<String> none = uploads();
		addPhoto(wei, grid);
		String first = uploadedSince(none);
		addPhoto(wei, grid);
		// Cell 0 holds the second, newest photo; deleting it leaves the first photo plus the add
		// cell, two cells.
		rowView(grid, 0).findViewById(R.id.delete).performClick();
		waitClock(() -> rows(grid) == 2);
		type(wei, R.id.etContent_addtie, "只留第一张");
		click(wei, R.id.txtRight);
		waitFor(() -> row("shows", "shw_content", "只留第一张") != null);
		// The posted photos array holds only the first upload, under the /files/ prefix.
		assertEquals(new JSONArray().put("/files/" + first).toString(), row("shows", "shw_content", "只留第一张").getJSONArray("photos").toString());
	}

	/** A wei posted after paging leads the feed, which reloads from page 1. */
	@Test
	public void newWeiLeadsTheFeedAfterPaging() throws Exception {
		addOldWeis("2", 8);
		WeiActivity wei = openWei();
		ListView feed = wei.findViewById(R.id.wei_list);
		waitFor(() -> rows(feed) == 10);
		// Position 10 is the footer after ten rows; it loads page 2.
		rowView(feed, 10).performClick();
		waitFor(() -> rows(feed) == 12);
		click(wei, R.id.txtRight);
		type(wei, R.id.etContent_addtie, "今日坐诊安排已更新");
		click(wei, R.id.txtRight);
		// Posting reloads page 1, so the feed drops from twelve rows to ten with the new wei
		// first.
		waitFor(() -> rows(feed) == 10);
		assertEquals("今日坐诊安排已更新", text(rowView(feed, 0), R.id.txtContent));
	}

	// ------------------------------------------------------------------ sharing, replies, poster's company

	/** Sharing from 过往记录 counts the past wei shown, not the feed's row. */
	@Test
	public void shareFromPastWeisCountsThatWei() throws Exception {
		// Two old weis of user 1 plus user 1's seeded wei make three rows in the past list.
		addOldWeis("1", 2);
		WeiActivity wei = openWei();
		click(wei, R.id.imgHead);
		ListView past = list(wei, R.id.left_list);
		waitFor(() -> rows(past) == 3);
		// Resolves the id of the wei at past-list row 1 by looking up its content in the store.
		String id = row("shows", "shw_content", text(rowView(past, 1), R.id.txtContent)).optString("shw_id");
		rowView(past, 1).findViewById(R.id.txtNumShare).performClick();
		click(wei, R.id.wechat);
		waitFor(() -> row("shows", "shw_id", id).optString("shw_share_num").equals("1"));
		// Wei 3, which sits at row 1 of the feed, keeps a share count of zero, so the count went
		// to the past wei shown.
		assertEquals("0", row("shows", "shw_id", "3").optString("shw_share_num"));
	}

	/** Feed rows, newest first: 4 (no company), 3, 2 (member of company 1), 1 (mine, two photos). */
	@Test
	public void shareWeiIsCountedOnTheServer() throws Exception {
		WeiActivity wei = openWei();
		ListView feed = wei.findViewById(R.id.wei_list);
		// Row 1 of the feed is wei 3; its share counter opens the share sheet.
		rowView(feed, 1).findViewById(R.id.txtNumShare).performClick();
		idle();
		assertEquals(View.VISIBLE, wei.findViewById(R.id.shareLayout).getVisibility());
		click(wei, R.id.wechat);
		assertEquals("分享开始", lastToast());
		waitFor(() -> row("shows", "shw_id", "3").optString("shw_share_num").equals("1"));
	}

	@Test
	public void replyOpensTheWeiComments() throws Exception {
		WeiActivity wei = openWei();
		ListView feed = wei.findViewById(R.id.wei_list);
		// Row 3 of the feed is wei 1, which has one reply.
		assertEquals("回复(1)", text(rowView(feed, 3), R.id.txtNumReply));
		rowView(feed, 3).findViewById(R.id.txtNumReply).performClick();
		Intent i = shadowOf(wei).peekNextStartedActivity();
		assertEquals(3, i.getIntExtra("toShowCommment", 0));
		assertEquals("1", i.getStringExtra("id"));
		// The reply screen loads wei 1's single comment.
		ReplyActivity reply = follow(wei, ReplyActivity.class);
		ListView comments = list(reply, R.id.comment_list);
		waitFor(() -> rows(comments) == 1);
		assertEquals("回复", text(reply, R.id.title));
	}

	@Test
	public void posterCompanyOrNotInACompany() throws Exception {
		WeiActivity wei = openWei();
		ListView feed = wei.findViewById(R.id.wei_list);
		// Row 0 is wei 4, whose poster has no company: only a toast, no activity.
		rowView(feed, 0).findViewById(R.id.head).performClick();
		assertEquals(wei.getString(R.string.cirenzanweijiaruqiye), lastToast());
		assertNull(shadowOf(wei).getNextStartedActivity());
		// Row 2 is wei 2, posted by a member of company 1; CompanyActivity receives that company's
		// bid and the poster's uid.
		rowView(feed, 2).findViewById(R.id.head).performClick();
		Intent i = shadowOf(wei).getNextStartedActivity();
		assertEquals(CompanyActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("toShowCompany", 0));
		assertEquals("1", i.getStringExtra("bid"));
		assertEquals("25", i.getStringExtra("uid"));
	}

	// ------------------------------------------------------------------ my weis, follows, finding people

	@Test
	public void myPastWeisWithPaging() throws Exception {
		// Ten old weis plus the seeded one make eleven: ten on page 1, one more after pulling up,
		// then the no-more toast; pulling down reloads page 1.
		addOldWeis("1", 10);
		WeiActivity wei = openWei();
		click(wei, R.id.imgHead);
		assertEquals(View.VISIBLE, wei.findViewById(R.id.leftView).getVisibility());
		PullToRefreshListView pull = wei.findViewById(R.id.left_list);
		ListView list = pull.getRefreshableView();
		waitFor(() -> rows(list) == 10);
		// The seeded wei sorts first, ahead of the older ones.
		assertEquals("今天参加了商会年会。", text(rowView(list, 0), R.id.txtContent));
		pullUp(pull);
		waitFor(() -> rows(list) == 11);
		pullUp(pull);
		assertEquals(wei.getString(R.string.nomore), lastToast());
		pullDown(pull);
		waitFor(() -> rows(list) == 10);
		// back to the feed
		click(wei, R.id.txtBack);
		assertEquals(View.GONE, wei.findViewById(R.id.leftView).getVisibility());
		assertEquals(View.VISIBLE, wei.findViewById(R.id.mainLayout).getVisibility());
	}

	@Test
	public void followListAndToggle() throws Exception {
		WeiActivity wei = openWei();
		click(wei, R.id.imgHead);
		// rightBtn switches the personal view to the follow list.
		click(wei, R.id.rightBtn);
		assertEquals(View.VISIBLE, wei.findViewById(R.id.rightView).getVisibility());
		ListView list = list(wei, R.id.right_list);
		waitFor(() -> rows(list) == 1);
		View r = rowView(list, 0);
		assertEquals("王芳", text(r, R.id.name));
		assertEquals("取消关注", text(r, R.id.att));
		// The att button toggles following, and each toggle is checked against the store's follow
		// relation.
		r.findViewById(R.id.att).performClick();
		waitFor(() -> text(rowView(list, 0), R.id.att).equals("加关注"));
		assertTrue(!followsUser("1", "2"));
		rowView(list, 0).findViewById(R.id.att).performClick();
		waitFor(() -> text(rowView(list, 0), R.id.att).equals("取消关注"));
		assertTrue(followsUser("1", "2"));
		// Tapping a followed user opens CompanyActivity with that user's id as both bid and uid.
		tapRow(list, 0);
		Intent i = shadowOf(wei).getNextStartedActivity();
		assertEquals(CompanyActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("bid"));
		assertEquals("2", i.getStringExtra("uid"));
	}

	@Test
	public void findPeopleByNameAndFollow() throws Exception {
		WeiActivity wei = openWei();
		click(wei, R.id.imgHead);
		click(wei, R.id.rightBtn);
		ListView follows = list(wei, R.id.right_list);
		waitFor(() -> rows(follows) == 1);
		assertEquals("加关注", text(wei, R.id.txtRight));
		click(wei, R.id.txtRight);
		assertEquals(View.VISIBLE, wei.findViewById(R.id.addAttentionView).getVisibility());
		EditText et = wei.findViewById(R.id.etAtt);
		// The search action with empty text is refused with a toast.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("内容不能为空", lastToast());
		et.setText("李");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = list(wei, R.id.addAttention_list);
		waitFor(() -> rows(found) == 2);
		// The two results may come in either order, so the row is chosen by name.
		int pos = text(rowView(found, 0), R.id.name).equals("李娜") ? 0 : 1;
		assertEquals("加关注", text(rowView(found, pos), R.id.att));
		rowView(found, pos).findViewById(R.id.att).performClick();
		waitFor(() -> text(rowView(found, pos), R.id.att).equals("取消关注"));
		assertTrue(followsUser("1", "3"));
		click(wei, R.id.txtBack);
		// Going back reloads the follow list, which now holds two users.
		waitFor(() -> rows(follows) == 2);
		assertEquals(View.GONE, wei.findViewById(R.id.addAttentionView).getVisibility());
	}

	@Test
	public void weiNeedsLogin() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.itemWei);
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ toolbox

	/**
	 * Each toolbox tile starts its partner app by component; where the app is absent (nothing
	 * resolves the component, so starting it throws) it opens the download page in a browser.
	 */
	@Test
	public void toolboxStartsPartnerAppOrItsDownloadPage() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.itemGongju);
		GongjuActivity box = follow(main, GongjuActivity.class);
		// Makes starting an activity that nothing resolves throw, as on a device, which is what
		// drives each tile's fallback.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowPackageManager pm = shadowOf(box.getPackageManager());
		String[][] tiles = {
				{"com.sl.aiyetuan", "com.sl.aiyetuan.LoginActivity", "http://tuan.vendor.example:88/app/tuan.apk"},
				{"com.yuangui.MicroTech1", "com.yuangui.MicroTech1.Login", "http://he.vendor.example:66/app/hezuo.apk"}};
		int[] ids = {R.id.tuan, R.id.he};
		// A browser entry, so the fallback VIEW intent for each download page resolves.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Browser";
		// For each tile: with the partner absent it opens the download url; once the partner's
		// component is registered, the same tile starts it for result with request code 100.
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
