/*
 * Robolectric tests that drive the course screens, orders with payment, and the comment list
 * through the app's real taps and requests. The course screens covered are tutors, flowers,
 * sharing, sign-up, reviews, the leaderboard and my courses. Data is set up either through the
 * store or by sending requests through MyRequestUtil, with request() waiting for the callback
 * before the test goes on. The other helpers open a screen the way the app does and wait until the
 * expected number of rows is shown, so the assertions run against loaded data. pay() stands in for
 * the payment step by running WXPayEntryActivity itself and handing its result back to the order
 * screen.
 */
package com.sl.ming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.wxapi.WXPayEntryActivity;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Courses, orders and payment, and comments, run from the app's screens. */
public class CourseJobsTest extends AppTestBase {

	// ------------------------------------------------------------ helpers

	/** Text of view id in row pos, as the list's adapter draws it (also while the list is hidden). */
	public static String cell(ListView lv, int pos, int id) {
		// Builds a fresh row with a null reused view, so it works for rows that are off screen or
		// in a hidden list, and leaves the shown rows as they are.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	/** Sends a request through the app's own request code and waits for its reply. */
	static void request(Consumer<ResponseCallback> send) {
		// A one-element array, because the anonymous callback can only write through a final
		// reference.
		boolean[] done = new boolean[1];
		send.accept(new ResponseCallback() {
			public void onReqSuc(int what) {
				// Success, failure and timeout all end the wait, so callers don't learn which one
				// happened and must check the outcome themselves.
				done[0] = true;
			}

			public void onReqFail(int what) {
				done[0] = true;
			}

			public void onTimeOut() {
				done[0] = true;
			}

			public void sendReq() {
			}
		});
		waitFor(() -> done[0]);
	}

	/** The course screen as the home tab's 课程 tile opens it, with the home data shown. */
	static KechengActivity courseHome() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.itemKecheng);
		KechengActivity k = follow(main, KechengActivity.class);
		// The tutor name ending in " 导师" is the sign that the home data has arrived.
		waitFor(() -> text(k, R.id.txtName_teacher).endsWith(" 导师"));
		return k;
	}

	/** Sign-up list (在线报名) with the first page shown. */
	static ListView signUpList(KechengActivity k) {
		click(k, R.id.txtApply);
		ListView lv = list(k, R.id.pull_apply);
		// The first page of courses open for sign-up holds 10 rows.
		waitFor(() -> rows(lv) == 10);
		return lv;
	}

	public static void orders(int n) {
		for (int i = 0; i < n; i++)
			request(cb -> MyRequestUtil.getIns().reqOrderAdd("1", "李四", "13900000001", "1", "200", "", cb));
	}

	/** My orders from the Service tab (user must be logged in), with the rows shown. */
	public static OrderActivity myOrders(int count) {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.text3);
		click(main, R.id.txt1);
		OrderActivity o = follow(main, OrderActivity.class);
		// Waits until the order list shows count rows.
		waitFor(() -> rows((ListView) o.findViewById(R.id.list_order)) == count);
		return o;
	}

	public static void openOrder(OrderActivity o, int pos) {
		tapRow((ListView) o.findViewById(R.id.list_order), pos);
		// The order number filling in shows that the order detail has loaded.
		waitFor(() -> text(o, R.id.txtOrderId).length() > 0);
	}

	/** Taps the pay row, runs the payment screen the app starts and hands its answer back. */
	public static void pay(OrderActivity o) {
		click(o, R.id.alipay_view);
		started(o, WXPayEntryActivity.class);
		// The pay row starts WXPayEntryActivity for a result with request code 200.
		ShadowActivity.IntentForResult sent = shadowOf(o).getNextStartedActivityForResult();
		assertEquals(200, sent.requestCode);
		// Runs the pay screen from the same intent, then feeds its result code and data to the
		// order screen as if it had returned; idle lets the order screen act on it.
		Activity payScreen = Robolectric.buildActivity(WXPayEntryActivity.class, sent.intent).setup().get();
		shadowOf(o).receiveResult(sent.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
		idle();
	}

	// ------------------------------------------------------------ courses

	@Test
	public void courseHomeShowsTopTutorCourseAndCompany() {
		KechengActivity k = courseHome();
		assertEquals("课程", text(k, R.id.title));
		assertEquals("吴教授 导师", text(k, R.id.txtName_teacher));
		assertEquals("28朵小红花", text(k, R.id.txtNum_teacher));
		assertEquals("新零售转型", text(k, R.id.txtName_ke));
		// The home shows the top tutor, course and company, each with its count text.
		assertEquals("1人报名学习", text(k, R.id.txtNum_ke));
		assertEquals("健民药房", text(k, R.id.txtName_bus));
		assertEquals("94人能力获得提高", text(k, R.id.txtNum_bus));
	}

	/** Tutor list from the home tile 行业导师, first page. */
	static ListView tutors(KechengActivity k) {
		click(k, R.id.item1);
		ListView lv = list(k, R.id.pull_daoshi);
		// The first page of tutors holds 10 rows.
		waitFor(() -> rows(lv) == 10);
		return lv;
	}

	@Test
	public void tutorListPagesAndOpensProfile() {
		KechengActivity k = courseHome();
		ListView lv = tutors(k);
		assertEquals("行业导师", text(k, R.id.title));
		assertTrue(shown(k, R.id.daoLayout));
		pullUp(k.findViewById(R.id.pull_daoshi));
		// Page two adds 2 tutors, 12 in all; a third pull adds none and only toasts.
		waitFor(() -> rows(lv) == 12);
		pullUp(k.findViewById(R.id.pull_daoshi));
		assertEquals("没有更多了", lastToast());
		assertEquals(12, rows(lv));

		String name = cell(lv, 11, R.id.txtName);
		// The row's name drops the " 导师" suffix to find the tutor record.
		JSONObject t = row("teachers", "ter_name", name.replace(" 导师", ""));
		assertEquals(t.optString("ter_praise_num") + "朵小红花", cell(lv, 11, R.id.txtNum));
		// The read count is kept before the tap, because opening the profile raises it.
		String reads = t.optString("ter_read_num");
		tapRow(lv, 11);
		waitFor(() -> shown(k, R.id.daoDetailLayout));
		assertEquals("导师介绍", text(k, R.id.title));
		assertEquals(t.optString("ter_name") + " 导师简介", text(k, R.id.txtName_dao));
		assertEquals("浏览" + reads + "次", text(k, R.id.txtNumRead_dao));
		assertEquals("分享", text(k, R.id.txtRight));
		assertTrue(shadowOf((android.webkit.WebView) k.findViewById(R.id.webview_dao)).getLastLoadedUrl()
				.endsWith("/page/tutor/" + t.optString("ter_id")));
		// t is read again after the open, so it shows the count raised by one.
		assertEquals(String.valueOf(Long.parseLong(reads) + 1), t.optString("ter_read_num"));

		click(k, R.id.txtBack);
		assertTrue(shown(k, R.id.daoLayout));
		click(k, R.id.txtBack);
		assertTrue(shown(k, R.id.firstPage));
		assertEquals("课程", text(k, R.id.title));
	}

	@Test
	public void flowerAfterConfirmAndOnlyForOneTutor() {
		// 13900000001 logs in before any tutor gets a flower from it.
		login("13900000001", "123456");
		KechengActivity k = courseHome();
		ListView lv = tutors(k);
		String name = cell(lv, 2, R.id.txtName).replace(" 导师", "");
		JSONObject t = row("teachers", "ter_name", name);
		long before = Long.parseLong(t.optString("ter_praise_num"));
		tapRow(lv, 2);
		waitFor(() -> shown(k, R.id.daoDetailLayout));

		click(k, R.id.zanLayout);
		Dialog d = dialogWith("您只能给一位导师送花，送出后无法再给其余导师送花，不能贪心呦～");
		assertTrue(dialogWith("老大请三思！") == d);
		// 算了 closes the confirm dialog without sending, so the count stays as before.
		press(d, "算了");
		assertFalse(d.isShowing());
		settle(300);
		assertEquals(String.valueOf(before), t.optString("ter_praise_num"));

		click(k, R.id.zanLayout);
		press(dialogWith("老大请三思！"), "决定送出");
		// After 决定送出, the list row and the record both rise by one.
		waitFor(() -> cell(lv, 2, R.id.txtNum).equals((before + 1) + "朵小红花"));
		assertEquals(String.valueOf(before + 1), t.optString("ter_praise_num"));
		assertTrue(shown(k, R.id.daoDetailLayout));

		click(k, R.id.txtBack);
		JSONObject other = row("teachers", "ter_name", cell(lv, 3, R.id.txtName).replace(" 导师", ""));
		String otherCount = other.optString("ter_praise_num");
		tapRow(lv, 3);
		waitFor(() -> text(k, R.id.txtName_dao).startsWith(other.optString("ter_name")));
		click(k, R.id.zanLayout);
		press(dialogWith("老大请三思！"), "决定送出");
		// A user may send flowers to one tutor only; a second tutor is refused with this toast and
		// its count stays the same.
		waitFor(() -> "每位用户只能给一位导师送花".equals(lastToast()));
		assertEquals(otherCount, other.optString("ter_praise_num"));
		assertEquals(otherCount + "朵小红花", cell(lv, 3, R.id.txtNum));
	}

	@Test
	public void shareTutorAndCourse() {
		KechengActivity k = courseHome();
		ListView lv = tutors(k);
		JSONObject t = row("teachers", "ter_name", cell(lv, 0, R.id.txtName).replace(" 导师", ""));
		tapRow(lv, 0);
		waitFor(() -> shown(k, R.id.daoDetailLayout));
		click(k, R.id.txtRight);
		assertTrue(shown(k, R.id.shareLayout) && shown(k, R.id.bg));
		// Sharing to one target toasts success and raises the tutor's share count to 1.
		click(k, R.id.sina);
		waitFor(() -> "分享成功".equals(lastToast()));
		waitFor(() -> "1".equals(t.optString("ter_share_num")));
		// Tapping the dim background closes the share panel and leaves the profile open.
		click(k, R.id.bg);
		assertFalse(shown(k, R.id.bg));
		assertTrue(shown(k, R.id.daoDetailLayout));

		click(k, R.id.txtBack);
		// Two backs lead from the profile to the tutor list, then to the home.
		click(k, R.id.txtBack);
		ListView courses = signUpList(k);
		JSONObject c = row("courses", "coe_title", cell(courses, 0, R.id.title));
		tapRow(courses, 0);
		waitFor(() -> shown(k, R.id.detailLayout));
		click(k, R.id.txtRight);
		click(k, R.id.wechat);
		// The WeChat share toasts only its start, but the course's share count still becomes 1.
		assertEquals("分享开始", lastToast());
		waitFor(() -> "1".equals(c.optString("coe_share_num")));
	}

	@Test
	public void reviewsOpenLearnersReflections() {
		KechengActivity k = courseHome();
		click(k, R.id.item2);
		ListView lv = list(k, R.id.pull_apply);
		// The review tile reuses the sign-up list view and shows 3 past courses.
		waitFor(() -> rows(lv) == 3);
		assertEquals("课程回顾", text(k, R.id.title));
		int pos = 0;
		// Finds the row by title, since its position isn't fixed.
		while (!cell(lv, pos, R.id.title).equals("药店经营管理（往期）"))
			pos++;
		assertEquals("2条心得", cell(lv, pos, R.id.xin));
		assertEquals(" 人参加！", cell(lv, pos, R.id.num2));
		tapRow(lv, pos);
		waitFor(() -> shown(k, R.id.detailLayout));
		assertEquals("药店经营管理（往期）", text(k, R.id.txtTitle));
		assertEquals("心得2条", text(k, R.id.txtCountry));
		assertEquals("学员心得", text(k, R.id.txtRight));
		assertTrue(shown(k, R.id.shareLayout));
		// A past course offers sharing but no sign-up.
		assertFalse(shown(k, R.id.applyLayout));

		click(k, R.id.txtRight);
		Intent sent = shadowOf(k).peekNextStartedActivity();
		// 学员心得 opens ReplyActivity with comment kind 1 for course 13.
		assertEquals(1, sent.getIntExtra("toShowCommment", 0));
		assertEquals("13", sent.getStringExtra("id"));
		ReplyActivity r = follow(k, ReplyActivity.class);
		ListView comments = list(r, R.id.comment_list);
		waitFor(() -> rows(comments) == 2);
		assertEquals("学员心得", text(r, R.id.title));
		assertEquals("老师讲得很实用。", cell(comments, 0, R.id.txtContent));
		assertEquals("陈晨", cell(comments, 0, R.id.txtMan));
	}

	@Test
	public void coursesOpenForSignUpPageAndShowDetail() {
		KechengActivity k = courseHome();
		ListView lv = signUpList(k);
		assertEquals("在线报名", text(k, R.id.title));
		// Open courses show the " 人报名！" label, while past and own courses show " 人参加！".
		assertEquals(" 人报名！", cell(lv, 0, R.id.num2));
		pullUp(k.findViewById(R.id.pull_apply));
		waitFor(() -> rows(lv) == 12);
		pullUp(k.findViewById(R.id.pull_apply));
		assertEquals("没有更多了", lastToast());

		JSONObject c = row("courses", "coe_title", cell(lv, 10, R.id.title));
		// Row 10 is the first course of page two.
		assertEquals(c.optString("coe_enroll_num"), cell(lv, 10, R.id.num));
		tapRow(lv, 10);
		waitFor(() -> shown(k, R.id.detailLayout));
		assertEquals(c.optString("coe_title"), text(k, R.id.txtTitle));
		assertEquals("已有" + c.optString("coe_enroll_num") + "人报名", text(k, R.id.txtCountry));
		assertEquals("分享0次", text(k, R.id.txtTime));
		assertTrue(shown(k, R.id.applyLayout));
		assertEquals("分享", text(k, R.id.txtRight));
		click(k, R.id.txtBack);
		assertTrue(shown(k, R.id.list_apply));
		assertEquals("在线报名", text(k, R.id.title));
	}

	@Test
	public void signUpCreatesOrderAndOpensIt() {
		KechengActivity k = courseHome();
		ListView lv = signUpList(k);
		JSONObject c = row("courses", "coe_title", cell(lv, 1, R.id.title));
		tapRow(lv, 1);
		waitFor(() -> shown(k, R.id.detailLayout));
		click(k, R.id.applyLayout);
		assertFalse(shown(k, R.id.applySureLayout));
		loginAt(k, "13900000001");

		click(k, R.id.applyLayout);
		assertEquals("提交订单", text(k, R.id.title));
		assertTrue(shown(k, R.id.applySureLayout));
		assertEquals(c.optString("coe_amount"), text(k, R.id.txtPerPrice));
		type(k, R.id.etNum, "3");
		// The total is the count times the unit price, with two decimals.
		assertEquals(String.format("%.2f", 3 * Float.parseFloat(c.optString("coe_amount"))), text(k, R.id.txtTotalPrice));

		// Submit checks in a fixed order, each with its own toast: contact, phone, then count.
		click(k, R.id.txtApplySure);
		assertEquals("请填写联系人", lastToast());
		type(k, R.id.etLinkMan, "张三");
		click(k, R.id.txtApplySure);
		assertEquals("请输入联系人电话", lastToast());
		type(k, R.id.etPhone, "13911112222");
		type(k, R.id.etNum, "");
		// An empty count shows a total of 0.
		assertEquals("0", text(k, R.id.txtTotalPrice));
		click(k, R.id.txtApplySure);
		assertEquals("请填写报名人数", lastToast());
		settle(300);
		// No failed check may create an order.
		assertTrue(store().t("orders").isEmpty());

		type(k, R.id.etNum, "2");
		type(k, R.id.etRemark, "开发票");
		click(k, R.id.txtApplySure);
		Intent sent = started(k, OrderActivity.class);
		assertEquals("订单创建成功，请及时支付", lastToast());
		JSONObject order = store().t("orders").get(0);
		assertEquals(c.optString("coe_id"), order.optString("orr_course_id"));
		assertEquals("2", order.optString("orr_enroll_num"));
		// A new order starts with orr_server_deal "-1", unpaid, and the order screen gets its id
		// as orderId.
		assertEquals("-1", order.optString("orr_server_deal"));
		assertEquals(order.optString("orr_id"), sent.getStringExtra("orderId"));

		OrderActivity o = Robolectric.buildActivity(OrderActivity.class, sent).setup().get();
		waitFor(() -> text(o, R.id.txtOrderId).length() > 0);
		assertEquals("订单详情", text(o, R.id.title));
		assertEquals(order.optString("orr_order_no"), text(o, R.id.txtOrderId));
		assertEquals("张三(13911112222)", text(o, R.id.txtLinkMan));
		assertEquals(c.optString("coe_title"), text(o, R.id.txtKecheng));
		assertEquals(order.optString("amount") + "元(2人报名)", text(o, R.id.txtTotalAmount));
		assertEquals("开发票", text(o, R.id.txtRemark));
		assertTrue(shown(o, R.id.alipay_view));

		click(o, R.id.txtBack);
		assertTrue(o.isFinishing());
		// Hands the order screen's result back to the course screen; it returns to the course
		// detail with the sign-up form cleared.
		shadowOf(k).receiveResult(sent, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
		idle();
		assertTrue(shown(k, R.id.detailLayout));
		assertEquals("在线报名", text(k, R.id.title));
		assertEquals("", text(k, R.id.etLinkMan));
	}

	/** 查看课程 on the order that sign-up opened goes back to the course signed up for. */
	@Test
	public void courseFromTheNewOrderIsTheOneSignedUpFor() {
		login("13900000001", "123456");
		KechengActivity k = courseHome();
		ListView lv = signUpList(k);
		String title = cell(lv, 1, R.id.title);
		tapRow(lv, 1);
		waitFor(() -> shown(k, R.id.detailLayout));
		click(k, R.id.applyLayout);
		type(k, R.id.etLinkMan, "王五");
		type(k, R.id.etPhone, "13612345678");
		type(k, R.id.etNum, "3");
		click(k, R.id.txtApplySure);
		Intent sent = started(k, OrderActivity.class);
		OrderActivity o = Robolectric.buildActivity(OrderActivity.class, sent).setup().get();
		waitFor(() -> text(o, R.id.txtOrderId).length() > 0);
		click(o, R.id.showDetail_view);
		// 查看课程 finishes the order screen instead of starting a course screen, because it was
		// opened from sign-up.
		assertTrue(o.isFinishing());
		shadowOf(k).receiveResult(sent, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
		idle();
		assertTrue(shown(k, R.id.detailLayout));
		assertEquals(title, text(k, R.id.txtTitle));
	}

	@Test
	public void leaderboardAndItsCompanies() {
		KechengActivity k = courseHome();
		click(k, R.id.item3);
		ListView lv = list(k, R.id.haoxue_list);
		// The top company sits in the header, so the list starts with the second-ranked one; 9
		// rows on page one, 19 after page two.
		waitFor(() -> rows(lv) == 9);
		assertEquals("好学榜", text(k, R.id.title));
		assertEquals("健民药房", text(k, R.id.haoxue_companyname));
		assertEquals("94人能力获得提高", text(k, R.id.haoxue_num));
		String second = cell(lv, 0, R.id.name);
		JSONObject b = row("businesses", "bus_name", second);
		assertEquals(b.optString("bus_study_num") + "人能力获得提高", cell(lv, 0, R.id.num));
		pullUp(k.findViewById(R.id.haoxue_list));
		waitFor(() -> rows(lv) == 19);

		tapRow(lv, 0);
		Intent sent = shadowOf(k).peekNextStartedActivity();
		// Leaderboard rows open the company with toShowCompany 7 and its id.
		assertEquals(7, sent.getIntExtra("toShowCompany", 0));
		assertEquals(b.optString("bus_id"), sent.getStringExtra("bid"));
		CompanyActivity company = follow(k, CompanyActivity.class);
		waitFor(() -> text(company, R.id.companyName_detail).equals(second));

		// The header image opens the top company, 健民药房.
		click(k, R.id.haoxueImg);
		assertEquals(row("businesses", "bus_name", "健民药房").optString("bus_id"),
				started(k, CompanyActivity.class).getStringExtra("bid"));
		click(k, R.id.txtBack);
		assertTrue(shown(k, R.id.firstPage));
		// opened again, it starts from the top
		click(k, R.id.item3);
		waitFor(() -> rows(lv) == 9);
		assertEquals(second, cell(lv, 0, R.id.name));
	}

	@Test
	public void emptyLeaderboardHasNoRows() {
		synchronized (lock()) {
			// Clears every company so the board has nothing to show.
			store().t("businesses").clear();
		}
		KechengActivity k = courseHome();
		click(k, R.id.item3);
		waitFor(() -> shown(k, R.id.haoxue_list));
		assertEquals(0, rows(list(k, R.id.haoxue_list)));
	}

	@Test
	public void myCoursesFromMeTab() {
		login("13900000001", "123456");
		// Three orders over two courses, course 5 twice, show as two rows.
		for (String course : new String[]{"5", "3", "5"})
			request(cb -> MyRequestUtil.getIns().reqOrderAdd(course, "李四", "13900000001", "1", "200", "", cb));
		MainActivity main = start(MainActivity.class);
		click(main, R.id.text4);
		click(main, R.id.kecheng2Layout);
		Intent sent = shadowOf(main).peekNextStartedActivity();
		// Opened from the Me tab, the screen shows my courses and gets the isFromMe extra.
		assertTrue(sent.getBooleanExtra("isFromMe", false));
		KechengActivity k = follow(main, KechengActivity.class);
		ListView lv = list(k, R.id.pull_apply);
		waitFor(() -> rows(lv) == 2);
		assertEquals("我的课程", text(k, R.id.title));
		assertEquals("药品陈列", cell(lv, 0, R.id.title));
		assertEquals("慢病管理", cell(lv, 1, R.id.title));
		assertEquals(" 人参加！", cell(lv, 0, R.id.num2));
		tapRow(lv, 1);
		waitFor(() -> shown(k, R.id.detailLayout));
		assertEquals("慢病管理", text(k, R.id.txtTitle));
		assertEquals("分享", text(k, R.id.txtRight));
		// Own courses offer sharing but no sign-up.
		assertFalse(shown(k, R.id.applyLayout));
		click(k, R.id.txtBack);
		assertEquals("我的课程", text(k, R.id.title));
		click(k, R.id.txtBack);
		// From my courses, back on the list finishes the activity.
		assertTrue(k.isFinishing());
	}

	// ------------------------------------------------------------ orders and payment

	@Test
	public void myOrdersBehindLoginPageAndOpen() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.text3);
		click(main, R.id.txt1);
		loginAt(main, "13900000001");
		// Without a login the orders entry only asks for one, and logging in doesn't open the
		// list.
		assertNull(shadowOf(main).peekNextStartedActivity());
		orders(11);
		OrderActivity o = myOrders(10);
		ListView lv = (ListView) o.findViewById(R.id.list_order);
		assertEquals("订单列表", text(o, R.id.title));
		JSONObject newest = row("orders", "orr_id", "11");
		// The newest order, id 11, comes first.
		assertEquals("订单号：" + newest.optString("orr_order_no"), cell(lv, 0, R.id.orderNum));
		assertEquals("药店经营管理", cell(lv, 0, R.id.name));
		assertEquals("×1", cell(lv, 0, R.id.num));
		assertEquals("合计：￥200", cell(lv, 0, R.id.totalAmount));
		assertEquals("未支付", cell(lv, 0, R.id.state));
		// The more button is the adapter's last item; one click brings the 11th order, and a
		// second only toasts.
		View more = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		more.performClick();
		waitFor(() -> rows(lv) == 11);
		more.performClick();
		assertEquals("没有更多了", lastToast());

		openOrder(o, 0);
		assertEquals("订单详情", text(o, R.id.title));
		assertEquals(newest.optString("orr_order_no"), text(o, R.id.txtOrderId));
		assertEquals("李四(13900000001)", text(o, R.id.txtLinkMan));
		assertEquals("200元(1人报名)", text(o, R.id.txtTotalAmount));
		assertTrue(shown(o, R.id.alipay_view));
		click(o, R.id.txtBack);
		assertEquals("订单列表", text(o, R.id.title));
		// Back from the detail returns to the list and clears the detail's fields.
		assertEquals("", text(o, R.id.txtOrderId));
	}

	@Test
	public void unpaidAnswerLeavesOrderUnpaid() {
		login("13900000001", "123456");
		orders(1);
		OrderActivity o = myOrders(1);
		openOrder(o, 0);
		pay(o);
		JSONObject order = row("orders", "orr_id", "1");
		// Starting payment records the channel as alipay on the order.
		assertEquals("alipay", order.optString("channel"));
		Dialog d = dialogWith("支付失败");
		assertTrue(dialogWith("提示") == d);
		press(d, "确  定");
		settle(500);
		// After a failed payment the order stays unpaid and can be paid again.
		assertEquals("-1", order.optString("orr_server_deal"));
		assertTrue(shown(o, R.id.alipay_view));
		assertNull(dialogWith("您的订单已支付成功！"));
	}

	@Test
	public void ordersCourseOpensItsDetail() {
		login("13900000001", "123456");
		orders(1);
		OrderActivity o = myOrders(1);
		openOrder(o, 0);
		click(o, R.id.showDetail_view);
		Intent sent = shadowOf(o).peekNextStartedActivity();
		assertTrue(sent.getBooleanExtra("isFromOrderList", false));
		// From an order, the course opens at its detail with isFromOrderList and the order's
		// position.
		assertEquals(0, sent.getIntExtra("orderIndex", -1));
		KechengActivity k = follow(o, KechengActivity.class);
		waitFor(() -> shown(k, R.id.detailLayout));
		assertEquals("药店经营管理", text(k, R.id.txtTitle));
		assertFalse(shown(k, R.id.applyLayout));
		assertEquals("分享", text(k, R.id.txtRight));
		assertTrue(shadowOf((android.webkit.WebView) k.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/page/course/1"));
		click(k, R.id.txtBack);
		assertTrue(k.isFinishing());
	}

	// ------------------------------------------------------------ comments

	/** The comment screen as the forum (2, post id), the showcase (3, wei id) or a course (1) opens it. */
	static ReplyActivity comments(int kind, String id, int count) {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReplyActivity.class);
		i.putExtra("toShowCommment", kind);
		i.putExtra("id", id);
		ReplyActivity r = Robolectric.buildActivity(ReplyActivity.class, i).setup().get();
		// Waits until the list shows the expected number of comments.
		waitFor(() -> rows(list(r, R.id.comment_list)) == count);
		return r;
	}

	static void comment(int kind, String id, String content) {
		request(cb -> MyRequestUtil.getIns().reqCommentAdd(kind, id, content, cb));
	}

	/** The avatar of a comment row, as the list shows it. */
	static View avatar(ListView lv, int pos) {
		// Uses the row on screen when pos is visible, and builds one from the adapter otherwise.
		View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
		return (row != null ? row : lv.getAdapter().getView(pos, null, lv)).findViewById(R.id.img_tie);
	}

	@Test
	public void commentsOfPostsAndShowsWithPaging() {
		// Post 14 has two comments; page one holds them all, so paging only toasts.
		ReplyActivity post = comments(2, "14", 2);
		ListView lv = list(post, R.id.comment_list);
		assertEquals("评论", text(post, R.id.title));
		assertEquals("赞同楼上。", cell(lv, 0, R.id.txtContent));
		assertEquals("李娜", cell(lv, 0, R.id.txtMan));
		assertEquals(row("businesses", "bus_id", "3").optString("bus_name"), cell(lv, 0, R.id.txtCompany));
		pullUp(post.findViewById(R.id.comment_list));
		assertEquals("没有更多了", lastToast());

		ReplyActivity wei = comments(3, "1", 1);
		assertEquals("回复", text(wei, R.id.title));
		assertEquals("恭喜！", cell(list(wei, R.id.comment_list), 0, R.id.txtContent));

		login("13900000001", "123456");
		// Ten more comments give post 14 twelve; the newest leads and the oldest, 说得很好。, ends page
		// two.
		for (int n = 1; n <= 10; n++)
			comment(2, "14", "第" + n + "条");
		ReplyActivity paged = comments(2, "14", 10);
		ListView pl = list(paged, R.id.comment_list);
		assertEquals("第10条", cell(pl, 0, R.id.txtContent));
		pullUp(paged.findViewById(R.id.comment_list));
		waitFor(() -> rows(pl) == 12);
		assertEquals("说得很好。", cell(pl, 11, R.id.txtContent));
	}

	@Test
	public void postCommentBehindLoginLeadsTheList() {
		ReplyActivity r = comments(2, "13", 1);
		type(r, R.id.etComment, "很有收获");
		click(r, R.id.txtSend);
		// Sending without a login goes to the login gate and keeps the typed text, but stores no
		// reply.
		loginAt(r, "13900000002");
		assertEquals("很有收获", text(r, R.id.etComment));
		assertEquals(1, store().where("forum_replies", "fry_forum_post_id", "13").size());

		type(r, R.id.etComment, "");
		click(r, R.id.txtSend);
		// Empty text only toasts; the store still has one reply.
		assertEquals("请填写评论", lastToast());
		settle(300);
		assertEquals(1, store().where("forum_replies", "fry_forum_post_id", "13").size());

		type(r, R.id.etComment, "很有收获");
		click(r, R.id.txtSend);
		ListView lv = list(r, R.id.comment_list);
		// The new comment leads the list, shows the sender's name and clears the input.
		waitFor(() -> rows(lv) == 2);
		assertEquals("很有收获", cell(lv, 0, R.id.txtContent));
		assertEquals(row("users", "usr_username", "13900000002").optString("usr_name"), cell(lv, 0, R.id.txtMan));
		assertEquals("", text(r, R.id.etComment));
		assertEquals(2, store().where("forum_replies", "fry_forum_post_id", "13").size());
	}

	@Test
	public void commentersCompanyOrNotInCompanyToast() {
		login("13700000001", "123456");
		// A user with no company comments on course 13, so the list has 3 rows with that comment
		// first.
		comment(1, "13", "我还没有企业");
		ReplyActivity r = comments(1, "13", 3);
		ListView lv = list(r, R.id.comment_list);
		avatar(lv, 0).performClick();
		// The avatar of a commenter with no company only toasts.
		assertEquals("此人暂未加入企业", lastToast());
		assertNull(shadowOf(r).peekNextStartedActivity());

		avatar(lv, 1).performClick();
		Intent sent = shadowOf(r).peekNextStartedActivity();
		// A commenter in a company opens it with toShowCompany 7, the company id and the user id.
		assertEquals(7, sent.getIntExtra("toShowCompany", 0));
		assertEquals("1", sent.getStringExtra("bid"));
		assertEquals("25", sent.getStringExtra("uid"));
		CompanyActivity company = follow(r, CompanyActivity.class);
		waitFor(() -> text(company, R.id.companyName_detail).equals(row("businesses", "bus_id", "1").optString("bus_name")));
	}
}
