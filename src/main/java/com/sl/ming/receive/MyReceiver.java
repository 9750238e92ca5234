/*
 * Dispatches JPush broadcasts by action. Registration and unregistration IDs, and notifications
 * that arrive, are only logged. A custom message is forwarded twice: to MessageService as
 * "PUSH_MESSAGE"/"PUSH_TITLE" extras, which later posts the notification, and as a
 * "receive.pushmessage_ming" broadcast with "MESSAGE"/"TITLE". When the user opens a notification,
 * the code checks whether the app's tracked activities are in front. It then either restarts
 * MainActivity in a new task or asks the running MainActivity to fetch new messages.
 */
package com.sl.ming.receive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.sl.ming.MainActivity;
import com.sl.ming.app.AppApplication;
import com.sl.ming.commen.Constant;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.service.MessageService;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MySharedPreferences;

/**
 * 极光推送广播接收类
 * 
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		System.out.println("MyReceiver  intent.getAction()   " + intent.getAction());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			System.out.println("MyReceiver接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			System.out.println("MyReceiver" + "regId " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

			LogUtil.i("====收到了自定义消息====");
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			System.out.println("MyReceiver" + "  msg- " + msg);
			System.out.println("MyReceiver" + "  title-" + title);
			// Starting the service hands the message to its onStartCommand, and the service shows
			// it on its next polling tick, up to 10 seconds later.
			Intent sIntent = new Intent();
			sIntent.setClass(context, MessageService.class);
			sIntent.putExtra("PUSH_MESSAGE", msg);
			sIntent.putExtra("PUSH_TITLE", title);
			context.startService(sIntent);
			// Receivers registered for this action get the same text and title at once, without
			// waiting for the service.
			Intent pushIntent = new Intent("receive.pushmessage_ming");
			pushIntent.putExtra("MESSAGE", msg);
			pushIntent.putExtra("TITLE", title);
			context.sendBroadcast(pushIntent);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtil.i("====收到了通知消息====");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			LogUtil.i("==收到消息==id=" + notifactionId + "=title=" + title + "=content=" + content + "=extras=" + extras);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			System.out.println("MyReceiver" + "ACTION_NOTIFICATION_OPENED content " + content);

			// Each pass overwrites the stored flag, so it ends up holding the result for the last
			// activity in the list. With an empty list nothing is written, and the value stored
			// earlier decides the branch below.
			boolean isTop = false;
			for (Activity mActivity : DataHandle.getIns().getActivityList()) {
				isTop = AppApplication.getIns().isTopActivity(mActivity);
				LogUtil.i("=========isTopActivity==========" + isTop);
				if (isTop) {
					MySharedPreferences.setIsTop(true);
				} else {
					MySharedPreferences.setIsTop(false);
				}
			}
			LogUtil.i("=======isTop=====" + MySharedPreferences.getIsTop());

			if (!MySharedPreferences.getIsTop()) {
				// Iterating an array copy keeps the loop unaffected when the clear call or
				// finishing an activity changes the list.
				for (Activity mActivity : DataHandle.getIns().getActivityList().toArray(new Activity[0])) {
					DataHandle.getIns().clear();
					mActivity.finish();
				}
				Intent backIntent = new Intent(context, MainActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
				// context, not from an activity.
				backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(backIntent);
			} else {
				// When the app is in front, MainActivity loads the new message through its handler
				// instead of being recreated.
				MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.GET_NEW_MSG, null);
			}
			LogUtil.i("===用户点击打开了通知===" + content);

		} else {
			System.out.println("MyReceiver" + "Unhandled intent - " + intent.getAction());
		}
	}
}
