/*
 * Stateless helpers for emptiness tests, detecting a changed time string, dp-to-pixel rounding,
 * thumbnail URLs, the first non-loopback IPv4 address and the current time as text.
 */
package com.sl.ming.util;

import com.sl.ming.app.AppApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串、时间、尺寸等小工具
 */
public class StringUtil {

	/** null 或 "" 时为 true */
	public static boolean isStringEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 服务器的修改时间是否有变化
	 * @param oldTime 本地保存的时间
	 * @param newTime 服务器返回的时间
	 * @return 有变化时为 true
	 */
	public static boolean compare_date(String oldTime, String newTime) {
		// This is plain string inequality, not a date comparison: null to null counts as
		// unchanged, null to any value as changed, and the same moment written differently as
		// changed.
		return oldTime == null ? newTime != null : !oldTime.equals(newTime);
	}

	/** dp 转 px（按应用的屏幕密度） */
	public static int dp2px(int dp) {
		float density = AppApplication.getIns().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 缩略图地址：在最后一段路径前插入 "thumb/"（http://h/files/a.jpg → http://h/files/thumb/a.jpg）
	 */
	public static String getMinUrl(String url) {
		if (isStringEmpty(url)) {
			return url;
		}
		// A URL with no '/' gives index 0, so the result is "thumb/" followed by the whole URL.
		int index = url.lastIndexOf('/') + 1;
		return url.substring(0, index) + "thumb/" + url.substring(index);
	}

	/** 本机非回环 IPv4 地址，没有时为 "" */
	public static String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.i("=getIpAddress-e=" + e.getMessage());
		}
		return "";
	}

	/** 当前时间，格式 yyyy-MM-dd HH:mm:ss */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}
}
