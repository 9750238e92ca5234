/*
 * Reacts to connectivity broadcasts by reading the Wi-Fi and mobile states, telling MainActivity
 * whether any network is up and recording per-type connection flags in preferences.
 */
package com.sl.ming.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import com.sl.ming.MainActivity;
import com.sl.ming.commen.Constant;
import com.sl.ming.util.MySharedPreferences;

/**
 * 网络连接状态监听类
 * 
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// 获取手机的连接服务管理器，这里是连接管理器类
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		State wifi = null, mobile = null;

		if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
			wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		}

		if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}

		// Both states must be present for either message, so if one type reports no info nothing
		// is sent. Example: Wi-Fi CONNECTED and mobile DISCONNECTED gives NETWORK_START, with the
		// Wi-Fi flag true and the mobile flag false.
		if (wifi != null && mobile != null && (State.CONNECTED == wifi || State.CONNECTED == mobile)) {
			MainActivity.sendHandlerMessage(Constant.VIEW_REFRESH.NETWORK_START, null);
			MySharedPreferences.setIsWifiConnect(State.CONNECTED == wifi ? true : false);
			MySharedPreferences.setIsMobileConnect(State.CONNECTED == mobile ? true : false);
		} else if (wifi != null && mobile != null && !(State.CONNECTED == wifi) && !(State.CONNECTED == mobile)) {
			MainActivity.sendHandlerMessage(Constant.VIEW_REFRESH.NETWORK_STOP, null);
		}
	}

}
