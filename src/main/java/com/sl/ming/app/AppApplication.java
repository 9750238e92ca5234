/*
 * Publishes the running Application through a static accessor set in onCreate. It also uses
 * activity lifecycle callbacks to track the activity that was resumed most recently and not yet
 * paused, and isTopActivity answers against that single reference.
 */
package com.sl.ming.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用全局 Context，在 onCreate 中设置；同时记录当前处于前台（已 resume）的 Activity。
 */
public class AppApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static AppApplication ins;

	/** 当前前台 Activity，onPause 后清空 */
	private Activity topActivity;

	public static AppApplication getIns() {
		return ins;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ins = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				topActivity = activity;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// Only the recorded activity clears the field. If a newer activity resumes before
				// an older one's pause arrives, that late pause leaves the newer one in place.
				if (topActivity == activity) {
					topActivity = null;
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/** 该 Activity 是否为前台界面 */
	public boolean isTopActivity(Activity activity) {
		// Compares by identity; a null argument gives false even when no activity is tracked.
		return activity != null && activity == topActivity;
	}
}
