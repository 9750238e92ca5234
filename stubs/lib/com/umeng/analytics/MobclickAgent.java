/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent. No statistics are collected: the calls do
 * nothing. Written from the callers in this project.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Page statistics entry points, called from every screen's onResume and onPause.
 */
public class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
