/*
 * Stand-in for the payment SDK's payment screen (started by OrderActivity under this name with the
 * charge in "com.pingplusplus.android.PaymentActivity.CHARGE"). No payment service can be reached,
 * so it pays nothing and always answers unpaid.
 */
package com.sl.ming.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Finishes at once with RESULT_OK, "pay_result" = result ("fail") and an "error_msg".
 */
public class WXPayEntryActivity extends Activity {
	/** The answer given; main code never changes it. */
	static String result = "fail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		data.putExtra("error_msg", "success".equals(result) ? "" : "支付服务不可用");
		setResult(RESULT_OK, data);
		finish();
	}
}
