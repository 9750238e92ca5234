/*
 * Posts and updates a download-progress notification through NotificationManager, always under id
 * 0, so the constructor, update() and cancel() all act on the same entry. The constructor posts it
 * at 0% after checking whether any tracked activity is on top and storing that in
 * MySharedPreferences. Only when the stored flag is false does it attach a PendingIntent that
 * opens MainActivity. Construct an instance first, then call update() as progress changes and
 * cancel() when finished.
 */
package com.sl.ming.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sl.ming.MainActivity;
import com.sl.ming.R;
import com.sl.ming.app.AppApplication;
import com.sl.ming.logic.DataHandle;

public class MyNotification {

	private Intent messageintent = null;
	private PendingIntent messagependingintent = null;
	private Notification messagenotification = null;
	private NotificationManager messagenotificatiomanager = null;

	@SuppressWarnings("deprecation")
	public MyNotification(Context context) {
		messagenotification = new Notification();
		// FLAG_NO_CLEAR keeps the user from clearing it, so cancel() is the way to remove it.
		messagenotification.flags = Notification.FLAG_NO_CLEAR;
		messagenotification.icon = R.drawable.icon;
		messagenotification.tickerText = "正在下载，当前进度为:0%";
		messagenotificatiomanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The loop only ever writes true, so the stored value read below may still be true from an
		// earlier call.
		for (Activity activity : DataHandle.getIns().getActivityList()) {
			if (AppApplication.getIns().isTopActivity(activity)) {
				MySharedPreferences.setIsTop(true);
			}
		}
		LogUtil.i("=activity="+(DataHandle.getIns().getActivityList() != null ? (DataHandle.getIns()
				.getActivityList().size()+"") : "0"));
		LogUtil.i("=istop="+MySharedPreferences.getIsTop());
		// When the flag is true, the pending intent stays null and the notification carries no
		// content intent.
		if (!MySharedPreferences.getIsTop()) {
			messageintent = new Intent(context, MainActivity.class);
			messageintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			messagependingintent = PendingIntent.getActivity(context, 0, messageintent, 0);
		}
		messagenotification.setLatestEventInfo(context, "提示", "正在下载，当前进度为:0%", messagependingintent);
		messagenotificatiomanager.notify(0, messagenotification);
	}

	/**
	 * 更新进度条进度
	 */
	@SuppressWarnings("deprecation")
	public void update(int curLenth, Context context) {
		// curLenth is shown as a percentage, so 42 gives "…: 42%". The title changes to the app
		// name, and the constructor's pending intent is reused.
		if (messagenotification != null) {
			messagenotification.setLatestEventInfo(context, (AppApplication.getIns())
					.getResources().getString(R.string.app_name), "正在下载，当前进度为: " + curLenth + "%",
				messagependingintent);
			messagenotificatiomanager.notify(0, messagenotification);
		}
	}

	/**
	 * 取消通知栏
	 */
	public void cancel() {
		// The null check covers a manager that was never obtained; id 0 matches the id used by
		// notify.
		if (messagenotificatiomanager != null) {
			messagenotificatiomanager.cancel(0);
		}
	}
}
