/*
 * Drives the forum, hui board and job board screens under Robolectric, seeding server rows through
 * store() and reading them back with row() so that each visible action (read, share, post, edit,
 * delete) is checked against the stored data as well as the UI. The helpers at the top open each
 * screen by the same taps a user makes, then block on waitFor until the expected row count
 * appears, because lists fill asynchronously. Paging checks rely on a first page of 10 rows, a
 * later pull or "more" tap adding the rest, and one further attempt raising the nomore toast
 * without changing the count. Login state is set with login() before startApp when a test needs
 * the Me-tab path.
 */
package com.sl.ming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.sl.ming.pull.PullToRefreshListView;

import java.time.Duration;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The forum (LianhehuiActivity: chapters, posts, my posts), the hui board (HuiActivity) and
 * the job board (JobActivity), each reached as the app reaches it: the home tab's 联合会 tile and
 * the forum's txtHui / txtJob (public), or the Me tab's tieLayout / huiLayout / zhaopinLayout
 * (isFromMe).
 */
public class ForumJobsTest extends AppTestBase {

	// ------------------------------------------------------------ helpers

	/** The "more" button added as the list's footer. */
	static void tapMore(ListView l) {
		// The adapter is cast to HeaderViewListAdapter because a footer was added, and getCount()
		// includes footers, so the index getCount() - 1 is the footer only while it is the last
		// view added.
		HeaderViewListAdapter a = (HeaderViewListAdapter) l.getAdapter();
		// A fresh view is built with a null convertView, and performClick runs whatever listener
		// the footer carries; idle() then drains the resulting work.
		a.getView(a.getCount() - 1, null, l).performClick();
		idle();
	}

	/** Adds a row to the server's data before the screens ask for it. */
	static void seed(String table, String idKey, Object... kv) throws Exception {
		// kv is read as key/value pairs: seed("t", "id", "a", "1", "b", "2") builds
		// {"a":"1","b":"2"}. An odd-length kv throws at kv[i + 1], and a non-String key fails the
		// cast.
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		store().insert(table, idKey, o);
	}

	/** An older post by the user without a company in chapter 12 (闲聊灌水, otherwise empty). */
	static void seedPostInChapter12() throws Exception {
		// Board 12 holds no other posts, so after this call the chapter shows exactly one row,
		// which is why callers pass 1 to openChapter12. Read and share counts start at "0" so that
		// a single view or share is visible as "1".
		seed("forum_posts", "fpt_id", "fpt_forum_board_id", "12", "fpt_user_id", "31", "fpt_title", "散客旧帖",
				"fpt_content", "旧帖内容", "fpt_is_top", "0", "fpt_create_time", "2024-01-01 10:00:00", "fpt_read_num", "0",
				"fpt_share_num", "0", "photos", new JSONArray());
	}

	static String nomore() {
		// Read from the application's resources so the assertion follows whatever the string
		// resource holds.
		return RuntimeEnvironment.getApplication().getString(R.string.nomore);
	}

	/** Home tab → 联合会 tile → the chapter list, first page loaded. */
	static LianhehuiActivity openForum() {
		MainActivity main = startApp();
		click(main, R.id.itemLianhehui);
		LianhehuiActivity f = follow(main, LianhehuiActivity.class);
		// 10 is the size of the first page of chapters; the second page is loaded only by pullUp.
		waitFor(() -> rows(chapters(f)) == 10);
		return f;
	}

	static ListView chapters(Activity f) {
		return list(f, R.id.chapter_list);
	}

	static ListView ties(Activity f) {
		return f.findViewById(R.id.tie_list);
	}

	/** Opens chapter 医药政策 (the last one, on the second page) and waits for its posts. */
	static LianhehuiActivity openChapter1() {
		LianhehuiActivity f = openForum();
		// The target chapter is index 11, so the second page must be pulled in first; 10 + 2 = 12
		// rows.
		pullUp(f.findViewById(R.id.chapter_list));
		waitFor(() -> rows(chapters(f)) == 12);
		tapRow(chapters(f), 11);
		// The chapter's first page of posts is 10 rows, matching the paging assertions in
		// chapterPostsNewestHottestAndMore.
		waitFor(() -> shown(f, R.id.chapterLayout) && rows(ties(f)) == 10);
		return f;
	}

	/** Opens chapter 闲聊灌水 (first row) and waits for its posts. */
	static LianhehuiActivity openChapter12(int posts) {
		LianhehuiActivity f = openForum();
		tapRow(chapters(f), 0);
		// The caller passes the expected post count because board 12's contents depend on what the
		// test seeded beforehand: 0 or 1 rows.
		waitFor(() -> shown(f, R.id.chapterLayout) && rows(ties(f)) == posts);
		return f;
	}

	/** Logged in with a stored login, the app starts; Me tab → the given entry. */
	static <T extends Activity> T fromMe(String phone, int entry, Class<T> cls) {
		// Login is stored before startApp so the Me-tab entries open their screens instead of the
		// login gate.
		login(phone, "123456");
		MainActivity main = startApp();
		click(main, R.id.text4);
		click(main, entry);
		return follow(main, cls);
	}

	static HuiActivity openHui() {
		LianhehuiActivity f = openForum();
		click(f, R.id.txtHui);
		HuiActivity h = follow(f, HuiActivity.class);
		// Three hui rows are already in the data, so waiting for 3 marks the first load as
		// finished.
		waitFor(() -> rows(huis(h)) == 3);
		return h;
	}

	static ListView huis(Activity h) {
		return list(h, R.id.hui_list);
	}

	// ------------------------------------------------------------ forum

	@Test
	public void chapterListPagesAndOpensLeadersCompany() {
		LianhehuiActivity f = openForum();
		ListView l = chapters(f);
		assertEquals("联合会", text(f, R.id.title));
		assertEquals("闲聊灌水", text(rowView(l, 0), R.id.name));
		assertEquals("孙丽 会长", text(rowView(l, 0), R.id.people));
		// The first pull brings rows 10 and 11; a second pull finds nothing and must leave the
		// count at 12.
		pullUp(f.findViewById(R.id.chapter_list));
		waitFor(() -> rows(l) == 12);
		assertEquals("医药政策", text(rowView(l, 11), R.id.name));
		pullUp(f.findViewById(R.id.chapter_list));
		assertEquals(nomore(), lastToast());
		assertEquals(12, rows(l));
		// Tapping the chapter tab reloads from the first page, so the 12 rows drop back to 10.
		click(f, R.id.txtChapter);
		waitFor(() -> rows(l) == 10);
		// The image in row 1 opens the chapter leader's company with mode 4, and bid and uid are
		// the same value here.
		rowView(l, 1).findViewById(R.id.img).performClick();
		Intent i = started(f, CompanyActivity.class);
		assertEquals(4, i.getIntExtra("toShowCompany", 0));
		assertEquals("11", i.getStringExtra("bid"));
		assertEquals("11", i.getStringExtra("uid"));
	}

	@Test
	public void chapterPostsNewestHottestAndMore() {
		LianhehuiActivity f = openChapter1();
		ListView t = ties(f);
		assertEquals("华康药业", text(f, R.id.chapter_name));
		assertEquals("张伟", text(f, R.id.chapter_people));
		assertEquals("发贴", text(f, R.id.txtSearch));
		assertEquals("医药政策话题1", text(rowView(t, 0), R.id.txtContent));
		assertEquals(View.VISIBLE, rowView(t, 0).findViewById(R.id.txtUp).getVisibility());
		assertEquals("医药政策话题11", text(rowView(t, 1), R.id.txtContent));
		tapMore(t);
		// The chapter has 11 posts: a first page of 10, and "more" adds the last one, so the next
		// tap only shows the nomore toast.
		waitFor(() -> rows(t) == 11);
		tapMore(t);
		assertEquals(nomore(), lastToast());
		// rightBtn switches to the other ordering, which restarts at a first page of 10 with a
		// different first post.
		click(f, R.id.rightBtn);
		waitFor(() -> rows(t) == 10 && text(rowView(t, 0), R.id.txtContent).equals("医药政策话题4"));
		click(f, R.id.chapterImg);
		Intent i = started(f, CompanyActivity.class);
		assertEquals(5, i.getIntExtra("toShowCompany", 0));
		assertEquals("1", i.getStringExtra("bid"));
		// another chapter opens on its newest posts' first page
		tapMore(t);
		waitFor(() -> rows(t) == 11);
		// onBackPressed leaves the chapter view for the chapter list; the tapped row 10 is a
		// chapter with 3 posts.
		f.onBackPressed();
		tapRow(chapters(f), 10);
		waitFor(() -> shown(f, R.id.chapterLayout) && rows(t) == 3);
		assertEquals("经营管理话题14", text(rowView(t, 1), R.id.txtContent));
	}

	@Test
	public void readPostWithCompanyAndPhotoBanner() throws Exception {
		LianhehuiActivity f = openChapter1();
		tapRow(ties(f), 0);
		waitFor(() -> text(f, R.id.tieDetailLayout, R.id.txtCompany).equals("华康药业"));
		assertEquals("详情", text(f, R.id.title));
		assertEquals("评论", text(f, R.id.txtSearch));
		assertEquals("医药政策话题1", text(f, R.id.tieDetailLayout, R.id.txtTitle_tie));
		assertEquals("陈晨", text(f, R.id.tieDetailLayout, R.id.txtMan));
		assertEquals("关于医药政策的第1个讨论，欢迎大家发表看法。", text(f, R.id.tieDetailLayout, R.id.txtContent_tie));
		assertTrue("photo banner", shown(f, R.id.adview));
		// The read count is stored as a string and becomes "1" once the detail screen has opened
		// post 1.
		assertEquals("1", row("forum_posts", "fpt_id", "1").optString("fpt_read_num"));
		click(f, R.id.img_tie);
		Intent i = started(f, CompanyActivity.class);
		assertEquals(5, i.getIntExtra("toShowCompany", 0));
		assertEquals("1", i.getStringExtra("bid"));
		assertEquals("25", i.getStringExtra("uid"));
		// Going back returns to the chapter view, and the shared txtSearch button changes its
		// label from the comment action back to the posting action.
		click(f, R.id.back);
		assertTrue(shown(f, R.id.chapterLayout));
		assertEquals("发帖", text(f, R.id.txtSearch));
	}

	@Test
	public void postOfUserWithoutCompany() throws Exception {
		seedPostInChapter12();
		LianhehuiActivity f = openChapter12(1);
		tapRow(ties(f), 0);
		// quiet() is called before reading fpt_read_num because the increment is not tied to any
		// visible change that waitFor could watch.
		quiet();
		assertEquals("1", row("forum_posts", "fpt_title", "散客旧帖").optString("fpt_read_num"));
		// The seeded post has an empty photos array, so the detail view must not show the banner.
		assertFalse("no photos, no banner", shown(f, R.id.adview));
		click(f, R.id.img_tie);
		assertEquals("此人暂未加入企业", lastToast());
		// With no company, the tap only toasts and starts no activity.
		assertNull(shadowOf(f).getNextStartedActivity());
	}

	@Test
	public void commentOnPostBehindLogin() {
		LianhehuiActivity f = openChapter1();
		tapRow(ties(f), 1);
		// Without a stored login, the first tap sends the user to Login; the same tap after
		// login() opens the reply screen.
		click(f, R.id.txtSearch);
		started(f, Login.class);
		login("13800000003", "123456");
		click(f, R.id.txtSearch);
		Intent i = started(f, ReplyActivity.class);
		assertEquals(2, i.getIntExtra("toShowCommment", 0));
		// Row 1 of chapter 医药政策 is post 11, so the reply screen receives its id with mode 2.
		assertEquals("11", i.getStringExtra("id"));
	}

	@Test
	public void sharePost() {
		LianhehuiActivity f = openChapter1();
		tapRow(ties(f), 1);
		click(f, R.id.wechat);
		assertEquals("分享开始", lastToast());
		// The share count is updated in the background after the toast, hence waitFor rather than
		// a direct assertion.
		waitFor(() -> row("forum_posts", "fpt_id", "11").optString("fpt_share_num").equals("1"));
	}

	@Test
	public void publishPostWithPhoto() throws Exception {
		seedPostInChapter12();
		login("13800000005", "123456");
		LianhehuiActivity f = openChapter12(1);
		click(f, R.id.txtSearch);
		assertTrue(shown(f, R.id.addTieLayout));
		assertEquals("发布新帖", text(f, R.id.title));
		assertEquals("发布", text(f, R.id.txtSearch));
		type(f, R.id.etTitle_addtie, "新品上市交流");
		type(f, R.id.etContent_addtie, "欢迎各位同行交流。");
		GridView g = f.findViewById(R.id.gridView);
		// frame() lets the GridView lay out, so that getChildAt(0) (the add cell) exists before it
		// is clicked.
		frame();
		g.getChildAt(0).findViewById(R.id.add).performClick();
		frame();
		assertTrue("picker sheet", shown(f, R.id.changeLayout));
		click(f, R.id.change_local);
		assertEquals(BaseActivity.PHOTO_PICKED_WITH_DATA, pickImage(f).requestCode);
		// The main looper's clock is moved forward so that delayed work posted after the pick runs
		// before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// The grid holds only the add cell (count 1) until the picked photo is added (count 2),
		// and the picker sheet must be closed by then.
		waitFor(() -> g.getAdapter().getCount() == 2 && !shown(f, R.id.changeLayout));
		// Exactly one upload reached the store, so its key is the file referenced by the post
		// below.
		assertEquals(1, store().files.size());
		click(f, R.id.txtSearch);
		ListView t = ties(f);
		// The new post is listed first, ahead of the seeded one, giving 2 rows.
		waitFor(() -> !shown(f, R.id.addTieLayout) && rows(t) == 2);
		assertEquals("新品上市交流", text(rowView(t, 0), R.id.txtContent));
		assertEquals("散客旧帖", text(rowView(t, 1), R.id.txtContent));
		JSONObject post = row("forum_posts", "fpt_title", "新品上市交流");
		assertEquals("12", post.optString("fpt_forum_board_id"));
		assertEquals("5", post.optString("fpt_user_id"));
		String name = store().files.keySet().iterator().next();
		// A photo is stored in the post as "/files/" followed by the stored file's key.
		assertEquals("/files/" + name, post.getJSONArray("photos").getString(0));
		assertEquals(1, post.getJSONArray("photos").length());
	}

	/** The new-post form opens with no photos, so a second post carries only its own. */
	@Test
	public void secondPostCarriesOnlyItsOwnPhoto() throws Exception {
		login("13800000005", "123456");
		LianhehuiActivity f = openChapter12(0);
		GridView g = f.findViewById(R.id.gridView);
		for (String title : new String[] {"第一帖", "第二帖"}) {
			click(f, R.id.txtSearch);
			frame();
			// Each pass opens the form with only the add cell, so the first post's photo never
			// carries over to the second.
			assertEquals(1, g.getAdapter().getCount());
			// Uploads are snapshotted before each pick so that uploadedSince returns only this
			// pass's file.
			Set<String> before = uploads();
			type(f, R.id.etTitle_addtie, title);
			type(f, R.id.etContent_addtie, "内容");
			g.getChildAt(0).findViewById(R.id.add).performClick();
			frame();
			click(f, R.id.change_local);
			pickImage(f);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			waitFor(() -> g.getAdapter().getCount() == 2 && !shown(f, R.id.changeLayout));
			click(f, R.id.txtSearch);
			waitFor(() -> row("forum_posts", "fpt_title", title) != null && !shown(f, R.id.addTieLayout));
			// The stored photos array must equal a one-element array built from this pass's upload
			// alone.
			assertEquals(new JSONArray().put("/files/" + uploadedSince(before)).toString(), row("forum_posts", "fpt_title", title).getJSONArray("photos").toString());
		}
	}

	@Test
	public void forumRules_loginGateAndEmptyPost() {
		LianhehuiActivity f = openChapter12(0);
		click(f, R.id.txtSearch);
		started(f, Login.class);
		// The login gate opens Login instead of the form.
		assertFalse(shown(f, R.id.addTieLayout));
		login("13800000005", "123456");
		click(f, R.id.txtSearch);
		assertTrue(shown(f, R.id.addTieLayout));
		click(f, R.id.txtSearch);
		// Submitting with an empty title only toasts; the form stays open and no row is written to
		// board 12.
		waitFor(() -> "标题不能为空".equals(lastToast()));
		assertTrue("form stays", shown(f, R.id.addTieLayout));
		assertTrue(store().where("forum_posts", "fpt_forum_board_id", "12").isEmpty());
	}

	@Test
	public void myPostsAndDeleteBySwipe() {
		LianhehuiActivity f = fromMe("13900000001", R.id.tieLayout, LianhehuiActivity.class);
		ListView t = ties(f);
		// Mode isFromMe lists this user's posts across chapters, three in all, and hides the
		// chapter header.
		waitFor(() -> rows(t) == 3);
		assertEquals("我的帖子", text(f, R.id.title));
		assertFalse(shown(f, R.id.chapter_tou));
		assertEquals("经营管理话题13", text(rowView(t, 0), R.id.txtContent));
		assertEquals("医药政策话题1", text(rowView(t, 2), R.id.txtContent));
		tapMore(t);
		assertEquals(nomore(), lastToast());
		// Swiping row 0 deletes post 13 from the store; the row count drops from 3 to 2, and the
		// swipe must not open the post.
		swipeMenu(t, 0);
		waitFor(() -> rows(t) == 2);
		assertEquals("删除成功", lastToast());
		assertFalse("the swipe opens no post", shown(f, R.id.tieDetailLayout));
		assertEquals("医药政策话题7", text(rowView(t, 0), R.id.txtContent));
		assertNull(row("forum_posts", "fpt_id", "13"));
		assertNotNull(row("forum_posts", "fpt_id", "7"));
	}

	@Test
	public void huiAndJobBoardsFromForum() {
		LianhehuiActivity f = openForum();
		click(f, R.id.txtHui);
		HuiActivity h = follow(f, HuiActivity.class);
		assertEquals("发布", text(h, R.id.txtSearch));
		waitFor(() -> rows(huis(h)) == 3);
		// The click goes to the forum activity f while HuiActivity is also open, so each board is
		// reached from the forum's own buttons.
		click(f, R.id.txtJob);
		JobActivity j = follow(f, JobActivity.class);
		assertTrue(shown(j, R.id.checkLayout));
		// When reached from the forum, the job board hides txtRight; the Me-tab path in
		// myJobSeekingPublishEditDelete shows it as the publish button.
		assertFalse(shown(j, R.id.txtRight));
		waitFor(() -> rows(j.findViewById(R.id.left_list)) == 3);
	}

	// ------------------------------------------------------------ hui board

	@Test
	public void huiTabsAndPaging() throws Exception {
		// Ten purchase rows (type 1) are added for business 2 with distinct create times, on top
		// of the 3 already present: 13 rows, of which the first page shows 10.
		for (int n = 1; n <= 10; n++)
			seed("product_remits", "prt_id", "prt_business_id", "2", "prt_user_id", "2", "prt_type", "1", "prt_title", "求购" + n,
					"prt_content", "内容", "prt_create_time", "2024-07-" + (10 + n) + " 09:00:00", "prt_read_num", "0", "prt_share_num", "0");
		LianhehuiActivity f = openForum();
		click(f, R.id.txtHui);
		HuiActivity h = follow(f, HuiActivity.class);
		PullToRefreshListView pull = h.findViewById(R.id.hui_list);
		ListView l = huis(h);
		waitFor(() -> rows(l) == 10);
		assertEquals("求购中药饮片", text(rowView(l, 0), R.id.txtTitle));
		assertEquals("惠民大药房", text(rowView(l, 0), R.id.txtCompany));
		assertEquals("4次浏览", text(rowView(l, 0), R.id.txtSee));
		assertEquals("0次分享", text(rowView(l, 0), R.id.txtShare));
		pullUp(pull);
		waitFor(() -> rows(l) == 13);
		// Row 12 is the last of 13, and it holds the seeded row with n = 1.
		assertEquals("求购1", text(rowView(l, 12), R.id.txtTitle));
		pullUp(pull);
		assertEquals(nomore(), lastToast());
		// Pulling down reloads from the first page, so the 13 rows return to 10.
		pullDown(pull);
		waitFor(() -> rows(l) == 10);
		click(h, R.id.rightBtn);
		// rightBtn switches to the other tab, which holds 3 rows.
		waitFor(() -> rows(l) == 3 && text(rowView(l, 0), R.id.txtTitle).equals("新品上市招商"));
		assertEquals("板蓝根招商", text(rowView(l, 1), R.id.txtTitle));
	}

	@Test
	public void readHuiAndOpenItsCompany() {
		HuiActivity h = openHui();
		click(h, R.id.rightBtn);
		waitFor(() -> text(rowView(huis(h), 0), R.id.txtTitle).equals("新品上市招商"));
		tapRow(huis(h), 1);
		assertEquals("详情", text(h, R.id.title));
		assertEquals("分享", text(h, R.id.txtSearch));
		assertEquals("板蓝根招商", text(h, R.id.detailLayout, R.id.txtTitle));
		assertEquals("仁德连锁", text(h, R.id.detailLayout, R.id.txtCompany));
		assertEquals("全国招商，政策优惠。", text(h, R.id.detailLayout, R.id.txtContent));
		// Opening the detail raises prt_read_num by one in the background, so the test waits for
		// the stored value.
		waitFor(() -> row("product_remits", "prt_id", "4").optString("prt_read_num").equals("4"));
		click(h, R.id.txtDetail);
		Intent i = started(h, CompanyActivity.class);
		// The detail's company link uses mode 3 and passes the same id as bid and uid.
		assertEquals(3, i.getIntExtra("toShowCompany", 0));
		assertEquals("13", i.getStringExtra("bid"));
		assertEquals("13", i.getStringExtra("uid"));
	}

	@Test
	public void shareHui() {
		HuiActivity h = openHui();
		tapRow(huis(h), 0);
		click(h, R.id.txtSearch);
		assertTrue(shown(h, R.id.shareLayout));
		click(h, R.id.wechat);
		assertEquals("分享开始", lastToast());
		waitFor(() -> row("product_remits", "prt_id", "5").optString("prt_share_num").equals("1"));
		// Tapping the sheet's background closes only the share sheet and leaves the detail view in
		// place.
		click(h, R.id.bg);
		assertFalse(shown(h, R.id.shareLayout));
		assertTrue(shown(h, R.id.detailLayout));
	}

	@Test
	public void publishHuiBehindLogin() {
		HuiActivity h = openHui();
		click(h, R.id.txtSearch);
		started(h, Login.class);
		login("13800000002", "123456");
		click(h, R.id.txtSearch);
		assertTrue(shown(h, R.id.addHuiLayout));
		assertEquals("找产品", text(h, R.id.title));
		assertEquals("保存", text(h, R.id.txtSearch));
		click(h, R.id.txtSearch);
		assertEquals("请输入标题", lastToast());
		type(h, R.id.etTitle_addhui, "求购医用口罩");
		click(h, R.id.txtSearch);
		assertEquals("请填写内容", lastToast());
		type(h, R.id.etContent_addhui, "大量求购，长期合作。");
		// rightBtn_addhui changes the new item's type, so the saved row has prt_type "2" rather
		// than the purchase tab's type.
		click(h, R.id.rightBtn_addhui);
		click(h, R.id.txtSearch);
		waitFor(() -> row("product_remits", "prt_title", "求购医用口罩") != null);
		JSONObject r = row("product_remits", "prt_title", "求购医用口罩");
		assertEquals("2", r.optString("prt_business_id"));
		assertEquals("2", r.optString("prt_type"));
		// After saving, the form closes and the current tab keeps its 3 rows; the new item appears
		// only on the tab opened by rightBtn, which then holds 4 rows.
		quiet();
		assertFalse(shown(h, R.id.addHuiLayout));
		assertTrue(shown(h, R.id.checkLayout));
		assertEquals(3, rows(huis(h)));
		click(h, R.id.rightBtn);
		waitFor(() -> rows(huis(h)) == 4 && text(rowView(huis(h), 0), R.id.txtTitle).equals("求购医用口罩"));
	}

	@Test
	public void companyGates() {
		login("13700000001", "123456");
		MainActivity main = startApp();
		click(main, R.id.text4);
		click(main, R.id.huiLayout);
		// A user without a company is stopped at the Me-tab entry with a toast, and no activity
		// starts.
		assertEquals("您尚未加入企业", lastToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		click(main, R.id.text1);
		click(main, R.id.itemLianhehui);
		LianhehuiActivity f = follow(main, LianhehuiActivity.class);
		click(f, R.id.txtHui);
		HuiActivity h = follow(f, HuiActivity.class);
		click(h, R.id.txtSearch);
		// The same user can browse the hui board from the forum, but publishing is refused with a
		// toast and no form.
		assertEquals("请联系公司负责人，将您加入公司后进行发布", lastToast());
		assertFalse(shown(h, R.id.addHuiLayout));
	}

	@Test
	public void editMyCompanysHui() {
		HuiActivity h = fromMe("13800000001", R.id.huiLayout, HuiActivity.class);
		ListView l = huis(h);
		waitFor(() -> rows(l) == 1);
		// In the Me-tab list, txtSearch is the delete toggle; in the detail view it becomes the
		// edit button.
		assertEquals("删除", text(h, R.id.txtSearch));
		assertEquals("由 张伟 最后编辑", text(rowView(l, 0), R.id.txtCompany));
		tapRow(l, 0);
		assertEquals("编辑", text(h, R.id.txtSearch));
		click(h, R.id.txtSearch);
		assertTrue(shown(h, R.id.addHuiLayout));
		assertEquals("求购感冒类药品", text(h, R.id.etTitle_addhui));
		assertEquals("长期求购感冒类OTC，量大。", text(h, R.id.etContent_addhui));
		// Emptying the title and then the content in turn must each block saving with its own
		// toast before a valid edit goes through.
		type(h, R.id.etTitle_addhui, "");
		click(h, R.id.txtSearch);
		assertEquals("请输入标题", lastToast());
		type(h, R.id.etTitle_addhui, "求购感冒类药品（长期）");
		type(h, R.id.etContent_addhui, "");
		click(h, R.id.txtSearch);
		assertEquals("请填写内容", lastToast());
		type(h, R.id.etContent_addhui, "长期求购，量大从优。");
		click(h, R.id.txtSearch);
		waitFor(() -> !shown(h, R.id.addHuiLayout));
		assertEquals("修改成功", lastToast());
		assertEquals("求购感冒类药品（长期）", text(h, R.id.detailLayout, R.id.txtTitle));
		JSONObject r = row("product_remits", "prt_id", "1");
		assertEquals("求购感冒类药品（长期）", r.optString("prt_title"));
		assertEquals("长期求购，量大从优。", r.optString("prt_content"));
		click(h, R.id.back);
		// Going back shows the list row with the new title, so the list is refreshed from the edit
		// as well.
		assertEquals("求购感冒类药品（长期）", text(rowView(l, 0), R.id.txtTitle));
	}

	@Test
	public void deleteMyCompanysHuiInDeleteMode() {
		HuiActivity h = fromMe("13800000001", R.id.huiLayout, HuiActivity.class);
		ListView l = huis(h);
		waitFor(() -> rows(l) > 0);
		// settle lets the first load finish before the tab switch, so the switch does not race the
		// earlier request.
		settle(300);
		click(h, R.id.rightBtn);
		waitFor(() -> rows(l) == 1 && text(rowView(l, 0), R.id.txtTitle).equals("诚招区域代理"));
		// The per-row delete button stays hidden until txtSearch turns delete mode on, which also
		// changes its label to cancel.
		assertEquals(View.GONE, rowView(l, 0).findViewById(R.id.del).getVisibility());
		click(h, R.id.txtSearch);
		assertEquals("取消", text(h, R.id.txtSearch));
		assertEquals(View.VISIBLE, rowView(l, 0).findViewById(R.id.del).getVisibility());
		// Deleting the only row of this tab removes prt_id 2 from the store and leaves the list
		// empty; toggling again restores the delete label.
		rowView(l, 0).findViewById(R.id.del).performClick();
		waitFor(() -> rows(l) == 0);
		assertEquals("删除成功", lastToast());
		assertNull(row("product_remits", "prt_id", "2"));
		click(h, R.id.txtSearch);
		assertEquals("删除", text(h, R.id.txtSearch));
	}

	// ------------------------------------------------------------ job board

	@Test
	public void browseJobPosts() {
		LianhehuiActivity f = openForum();
		click(f, R.id.txtJob);
		JobActivity j = follow(f, JobActivity.class);
		ListView left = j.findViewById(R.id.left_list);
		waitFor(() -> rows(left) == 3);
		assertEquals("招聘销售代表", text(rowView(left, 0), R.id.title));
		assertEquals("发布时间：2024-09-03 09:00:00", text(rowView(left, 0), R.id.time));
		assertEquals("2人浏览", text(rowView(left, 0), R.id.num));
		tapMore(left);
		assertEquals(nomore(), lastToast());
		tapRow(left, 0);
		assertEquals("招聘详情", text(j, R.id.title));
		assertEquals("招聘销售代表", text(j, R.id.detailLayout, R.id.txtTitle));
		// The detail shows the read count as loaded (2), while the stored ret_read_num becomes 3
		// once the view is recorded.
		assertEquals("2 人浏览", text(j, R.id.txtNumRead));
		waitFor(() -> row("recruits", "ret_id", "3").optString("ret_read_num").equals("3"));
		click(j, R.id.txtBack);
		assertTrue(shown(j, R.id.left_list));
		click(j, R.id.rightBtn);
		ListView right = j.findViewById(R.id.right_list);
		// rightBtn shows the second list, which holds 2 rows and shows a name field per row.
		waitFor(() -> rows(right) == 2);
		assertEquals("求职质量管理", text(rowView(right, 0), R.id.title));
		assertEquals("李想", text(rowView(right, 0), R.id.name));
		tapRow(right, 1);
		assertEquals("求职详情", text(j, R.id.title));
		assertEquals("求职药店营业员", text(j, R.id.detailLayout, R.id.txtTitle));
	}

	@Test
	public void myJobSeekingPublishEditDelete() {
		JobActivity j = fromMe("13700000001", R.id.zhaopinLayout, JobActivity.class);
		ListView l = j.findViewById(R.id.left_list);
		waitFor(() -> rows(l) == 1);
		assertEquals("我的求职", text(j, R.id.title));
		assertEquals("发布", text(j, R.id.txtRight));
		click(j, R.id.txtRight);
		assertEquals("发布求职", text(j, R.id.title));
		click(j, R.id.txtRight);
		assertEquals("请输入求职标题", lastToast());
		type(j, R.id.etTitle, "求职药店店员");
		click(j, R.id.txtRight);
		assertEquals("求职内容不能为空", lastToast());
		type(j, R.id.etContent, "三年药店经验。");
		click(j, R.id.txtRight);
		// Publishing adds the new job-seeking row ahead of the existing one (1 becomes 2 rows)
		// with ret_type "2".
		waitFor(() -> rows(l) == 2);
		assertEquals("求职信息发布成功", lastToast());
		assertFalse(shown(j, R.id.addLayout));
		assertEquals("求职药店店员", text(rowView(l, 0), R.id.title));
		assertEquals("2", row("recruits", "ret_title", "求职药店店员").optString("ret_type"));
		// Row 1 is the earlier post with ret_id 4; tapping it opens the edit form filled with its
		// fields.
		tapRow(l, 1);
		assertEquals("编辑", text(j, R.id.title));
		assertEquals("求职药店营业员", text(j, R.id.etTitle));
		type(j, R.id.etContent, "");
		click(j, R.id.txtRight);
		assertEquals("求职内容不能为空", lastToast());
		type(j, R.id.etTitle, "求职药店营业员（五年）");
		type(j, R.id.etContent, "五年经验，熟悉GSP。");
		click(j, R.id.txtRight);
		waitFor(() -> "求职信息修改成功".equals(lastToast()) && !shown(j, R.id.addLayout));
		assertEquals("五年经验，熟悉GSP。", row("recruits", "ret_id", "4").optString("ret_content"));
		// The order after the edit is not fixed, so the test only requires that one of the two
		// rows carries the new title.
		waitFor(() -> rows(l) == 2 && (text(rowView(l, 0), R.id.title) + text(rowView(l, 1), R.id.title)).contains("求职药店营业员（五年）"));
		// The row to delete is chosen by its title, so the swipe removes the newly published post
		// and leaves ret_id 4.
		swipeMenu(l, text(rowView(l, 0), R.id.title).equals("求职药店店员") ? 0 : 1);
		waitFor(() -> rows(l) == 1);
		assertEquals("删除成功", lastToast());
		assertNull(row("recruits", "ret_title", "求职药店店员"));
		assertNotNull(row("recruits", "ret_id", "4"));
	}
}
