/*
 * Stand-in for the old Umeng social-share SDK's WeChat handler. No WeChat client is reached, so the
 * settings are not used and the calls do nothing. Written from the callers in this project.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

/**
 * WeChat share settings for one app id: setToCircle(true) targets WeChat moments instead of a
 * friend. addToSocialSDK registers the handler with the share service.
 */
public class UMWXHandler {
	public UMWXHandler(Context context, String appId) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}
