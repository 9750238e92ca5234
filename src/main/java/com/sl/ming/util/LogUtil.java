/*
 * Thin wrappers over android.util.Log that tag every message "M" and prefix a space.
 */
package com.sl.ming.util;

import android.util.Log;

public class LogUtil {

	public static void d(String info) {
		Log.d("M", " "+info);
	}

	public static void i(String info) {
		Log.i("M", " "+info);
	}

	public static void e(String info) {
		Log.e("M", " "+info);
	}


}
