/*
 * Stand-in for the JPush push SDK's JPushInterface (old Android API names, e.g.
 * setLatestNotifactionNumber). There is no push service behind it: the calls do nothing, and the
 * constants are the broadcast actions and extra keys the app's receiver reads. Written from the
 * callers in this project.
 */
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

/**
 * Push SDK entry points. Without a push service no broadcast is ever sent by this class; a
 * broadcast with one of the ACTION_* actions and EXTRA_* keys below reaches the app's receiver
 * like a pushed one.
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** String: the device's registration id. */
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	/** String: text of a custom message. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** String: title of a custom message. */
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	/** int: id of a notification. */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	/** String: title of a notification. */
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
	/** String: text of a notification. */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	/** String: extra fields of a message or notification, as JSON. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** alias and tags name this device for targeted pushes; tags may be null. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}

	/** How many push notifications stay in the notification bar. */
	public static void setLatestNotifactionNumber(Context context, int maxNum) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
