/*
 * Pays a customer's first order with WXPayEntryActivity.result set to success, reusing
 * CourseJobsTest's helpers to create and open the order. It then checks the success dialog, the
 * hidden pay row, the order flagged as dealt in the store, the course's enrolment count raised by
 * one and the order's paid state in the list.
 */
package com.sl.ming.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.sl.ming.AppTestBase;
import com.sl.ming.CourseJobsTest;
import com.sl.ming.OrderActivity;
import com.sl.ming.R;

import org.json.JSONObject;
import org.junit.Test;

/** An order with the payment answered paid, which only a test may make the payment stand-in do. */
public class PaidOrderTest extends AppTestBase {

	@Test
	public void paidAnswerReportsPaymentAndHidesPayRow() {
		login("13900000001", "123456");
		CourseJobsTest.orders(1);
		OrderActivity o = CourseJobsTest.myOrders(1);
		CourseJobsTest.openOrder(o, 0);
		JSONObject course = row("courses", "coe_id", "1");
		// Read before paying, so the count afterwards can be compared.
		long enrolled = Long.parseLong(course.optString("coe_enroll_num"));
		WXPayEntryActivity.result = "success";
		try {
			CourseJobsTest.pay(o);
		} finally {
			// Restored in finally, so later tests get the failing answer even if pay throws.
			WXPayEntryActivity.result = "fail";
		}
		assertFalse(dialogWith("您的订单已支付成功！") == null);
		JSONObject order = row("orders", "orr_id", "1");
		waitFor(() -> o.findViewById(R.id.alipay_view).getVisibility() == View.GONE);
		assertEquals("1", order.optString("orr_server_deal"));
		assertEquals(String.valueOf(enrolled + 1), course.optString("coe_enroll_num"));
		o.findViewById(R.id.txtBack).performClick();
		android.widget.ListView lv = (android.widget.ListView) o.findViewById(R.id.list_order);
		waitFor(() -> "已支付".equals(CourseJobsTest.cell(lv, 0, R.id.state)));
	}
}
