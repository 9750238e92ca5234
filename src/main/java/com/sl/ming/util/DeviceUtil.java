/*
 * Reads device state through system services on the application context. It reports whether a
 * network is usable and whether Wi-Fi or mobile data is connected or connecting. It also reads the
 * screen size, which it stores in preferences, and triggers a short vibration.
 */
package com.sl.ming.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.sl.ming.app.AppApplication;

/**
 * 设备信息类（是否联网等）
 *
 */
public class DeviceUtil {

	/**
	 * 判断网络连接是否可用
	 * 
	 * @return 是否可用
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) AppApplication.getIns().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// With no active network the answer is false. Otherwise it reports the active network's
		// availability, not whether it is connected.
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}
	/**
	 * 获得屏幕的宽度
	 * 
	 * @param activity
	 * @return 屏幕宽度
	 */
	public static int getPix(Activity activity) {
		WindowManager manager = activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		// Both dimensions are stored in preferences before the width is returned, the same writes
		// getDisplayMetrics makes.
		MySharedPreferences.setScreen_W(dm.widthPixels);
		MySharedPreferences.setScreen_H(dm.heightPixels);
		return dm.widthPixels;
	}
	/**
	 * 获得屏幕的宽和高
	 * @param activity
	 */
	public static void getDisplayMetrics(Activity activity) {
		WindowManager manager = activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		MySharedPreferences.setScreen_W(dm.widthPixels);
		MySharedPreferences.setScreen_H(dm.heightPixels);
	}
	/**
	 * WiFi是否已连接或正在连接
	 * 
	 * @return 是否为WiFi
	 */
	public static boolean isWifi() {
		ConnectivityManager conMan = (ConnectivityManager) AppApplication.getIns()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Missing Wi-Fi info gives a null state, which matches neither value and yields false.
		// CONNECTING counts as true.
		State wifi = info == null ? null : info.getState();
		return (wifi == State.CONNECTED || wifi == State.CONNECTING);
	}
	public static boolean is3G() {
		ConnectivityManager conMan = (ConnectivityManager) AppApplication.getIns()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// The mobile network type follows the same rule: null info gives false, and CONNECTING
		// counts as true.
		State mobile = info == null ? null : info.getState();
		return (mobile == State.CONNECTED || mobile == State.CONNECTING);
	}
	/**
	 * 手机震动
	 */
	public static synchronized void vibrate() {
		// 获取振动器服务
		Vibrator vibrator = (Vibrator) AppApplication.getIns().getSystemService(
				Context.VIBRATOR_SERVICE);
		// Vibrates for 80 milliseconds. The method is synchronized on the class, so concurrent
		// callers run it one at a time.
		vibrator.vibrate(80);// 震动指定的时间
	}

}
