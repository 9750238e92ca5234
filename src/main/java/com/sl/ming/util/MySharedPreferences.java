/*
 * Static getters and setters for app-wide flags and screen size, stored in the private
 * SharedPreferences file "mingConfig" and reached through AppApplication.getIns(). That instance
 * must exist before any call. Each setter commits synchronously, and each getter supplies its own
 * default when a key is absent. MyNotification writes the isTop flag and reads it back right away.
 */
package com.sl.ming.util;

import android.content.Context;

import com.sl.ming.app.AppApplication;

public class MySharedPreferences {

	/**
	 * Every key lives in this one file; if the name changed, earlier values would no longer be
	 * found and the getters would return their defaults.
	 */
	private static final String CONFIG_NAME = "mingConfig";
	public static final String IS_MOBILE_CONNECT = "isMobileConnect";
	public static final String IS_WIFI_CONNECT = "isWifiConnect";
	public static final String IS_LOGIN = "isLogin";
	public static final String PUSH_ON_OFF = "isPushOn";
	public static final String ISTOP = "isTop";
	public static final String UPDATE = "versionupdate";
	
	
	/**
	 * commit() writes to disk on the calling thread before returning; its boolean result is
	 * ignored here.
	 */
	public static void setIsMobileConnect(boolean flag) {
		AppApplication.getIns().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean(IS_MOBILE_CONNECT, flag).commit();
	}

	/**
	 * Returns false when the key was never written; the same default applies to the wifi, login,
	 * isTop and update flags.
	 */
	public static boolean getIsMobileConnect() {
		return AppApplication.getIns().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.getBoolean(IS_MOBILE_CONNECT, false);
	}
	
	public static void setIsWifiConnect(boolean flag) {
		AppApplication.getIns().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean(IS_WIFI_CONNECT, flag).commit();
	}

	public static boolean getIsWifiConnect() {
		return AppApplication.getIns().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.getBoolean(IS_WIFI_CONNECT, false);
	}
	

	public static void setIsLogin(boolean flag) {
		AppApplication.getIns().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.edit()
				.putBoolean(IS_LOGIN, flag).commit();
	}
	
	public static boolean getIsLogin() {
		return AppApplication.getIns()
				.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.getBoolean(IS_LOGIN, false);
	}
	
	//推送是否开启
	public static void setPushOn(boolean flag) {
		AppApplication.getIns().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.edit()
				.putBoolean(PUSH_ON_OFF, flag).commit();
	}
	
	/**
	 * Push defaults to true, so it counts as on until setPushOn(false) has been stored.
	 */
	public static boolean getPushOn() {
		return AppApplication.getIns()
				.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.getBoolean(PUSH_ON_OFF, true);
	}
	
	//是否处于最顶层Activity
	public static void setIsTop(boolean flag) {
		AppApplication.getIns().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.edit()
				.putBoolean(ISTOP, flag).commit();
	}
	
	public static boolean getIsTop() {
		return AppApplication.getIns()
				.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.getBoolean(ISTOP, false);
	}
	
	

	public static void setIsUpdate(boolean flag) {
		AppApplication
				.getIns()
				.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean(UPDATE, flag).commit();
	}

	public static boolean isUpdate() {
		return AppApplication
				.getIns()
				.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.getBoolean(UPDATE, false);
	}
    //首次启动app
    private static String FIRST_LOGIN = "first_login";
    public static void setFirstLogin(boolean flag) {
		AppApplication
				.getIns()
				.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.edit()
				.putBoolean(FIRST_LOGIN, flag)
				.commit();
	}
		/**
		 * Defaults to true, so a fresh install reads true until setFirstLogin(false) is committed.
		 */
		public static boolean getFirstLogin() {
			return AppApplication
					.getIns()
					.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
					.getBoolean(FIRST_LOGIN, true);
	}
	
		/**
		 * These key strings are private and declared next to their accessors, unlike the public
		 * constants at the top.
		 */
		private static String SCREEN_W = "screen_w";
		public static void setScreen_W(int w) {
			AppApplication.getIns().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit().putInt(SCREEN_W, w).commit();
		}
		
		public static int getScreen_W() {
			// Falls back to 720 when no width has been stored.
			return AppApplication.getIns().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).getInt(SCREEN_W, 720);
		}
		
		private static String SCREEN_H = "screen_h";
		public static void setScreen_H(int h) {
			AppApplication.getIns().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit().putInt(SCREEN_H, h).commit();
		}
		
		public static int getScreen_H() {
			// Falls back to 1280 when no height has been stored.
			return AppApplication.getIns().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).getInt(SCREEN_H, 1280);
		}
		
}
