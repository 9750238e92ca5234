/*
 * Runs a background thread that checks every 10 seconds for a pending push message set by
 * onStartCommand, and shows any it finds as a notification that opens MainActivity. Before
 * notifying, it finishes the tracked activities when none is in front, or otherwise hands the
 * message bundle to MainActivity's handler. The message, title and bundle fields are written by
 * start calls on the main thread and read by the polling thread. That thread clears the message
 * after showing it, so each message is shown once. A private receiver registered in onCreate logs
 * the "show.toast_ming" broadcast the thread sends.
 */
package com.sl.ming.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.sl.ming.MainActivity;
import com.sl.ming.R;
import com.sl.ming.app.AppApplication;
import com.sl.ming.commen.Constant;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MySharedPreferences;

/**
 *	用于推送消息响应的服务类
 *
 */
public class MessageService extends Service {
	private MessageThread messagethread = null;
	private Message msg;
	private String message;
	private String title;
	private Bundle bundle;
	private Intent messageintent = null;
	private PendingIntent messagependingintent = null;
	/**
	 * Every notify uses this same id, so a newer message replaces the previous notification
	 * instead of adding another.
	 */
	private int messagenotificationid = 1;
	private Notification messagenotification = null;
	private NotificationManager messagenotificatiomanager = null;
	private MyReceiver receiver;

	public void onCreate() {
		super.onCreate();
		register();
		// onCreate runs before the first onStartCommand, so the notification is built while the
		// title is still null. The thread sets the ticker title again before each notify.
		if (messagenotification == null) {
			startPushProcess();
		}
		System.out.println(" MessageService onCreate()");
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println(" MessageService onStartCommand()");
		if (intent != null && intent.hasExtra("PUSH_MESSAGE")) {
			setPushMessage(intent.getStringExtra("PUSH_MESSAGE"), intent.getStringExtra("PUSH_TITLE"));
		}
		// Repeat calls create nothing new, because startPushProcess builds the notification and
		// the thread only while those fields are null.
		startPushProcess();
		return super.onStartCommand(intent, flags, startId);
	}

	private void setPushMessage(String pushMessage, String pushTitle) {
		message = pushMessage;
		title = pushTitle;
		System.out.println("=MyReceiver1" + " message =" + message + "-title-" + title);
		bundle = new Bundle();
		bundle.putString("Message", message);
		bundle.putString("Title", title);
	}

	private void startPushProcess() {
		System.out.println(" MessageService startPushProcess()");
		if (messagenotification == null) {
			messagenotification = new Notification();
			messagenotification.flags = Notification.FLAG_AUTO_CANCEL;
			messagenotification.icon = R.drawable.icon;
			messagenotification.tickerText = title;
			messagenotification.defaults = Notification.DEFAULT_SOUND;
			messagenotificatiomanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			messageintent = new Intent(this, MainActivity.class);
			messageintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			messagependingintent = PendingIntent.getActivity(this, 0, messageintent, 0);
		}
		if (messagethread == null) {
			messagethread = new MessageThread();
			messagethread.isrunning = true;
			messagethread.start();
		}
	}

	private void register() {
		if (receiver == null) {
			receiver = new MyReceiver();
		}
		// intentfilter
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("show.toast_ming");
		registerReceiver(receiver, intentfilter);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Stops this instance's polling and receiver, then requests a fresh start of this service, so
	 * message polling resumes.
	 */
	public void onDestroy() {
		System.out.println("=MessageService  onDestroy=");
		// The thread sees this only after its current 10-second sleep ends, so it may still show
		// one pending message.
		messagethread.isrunning = false;
		unregisterReceiver(receiver);
		Intent intent = new Intent();
		intent.setClass(this, MessageService.class);
		startService(intent);
		super.onDestroy();
		System.out.println("==重启服务==");
	}

	class MessageThread extends Thread {
		public boolean isrunning = true;

		public MessageThread() {
		}

		public void run() {
			// A message waits up to 10 seconds before it is shown. An interrupt is only logged,
			// and the loop goes on while isrunning stays true.
			while (isrunning) {
				try {
					//每10秒获取一次信息
					Thread.sleep(10000);
					if (message != null && !"".equals(message)) {
						System.out.println("  " + " getServerMessage() " + message);

						// As in the push receiver, the stored flag reflects the last tracked
						// activity, and an empty list keeps the value stored earlier.
						boolean isTop = false;
						for (Activity mActivity : DataHandle.getIns().getActivityList()) {
							isTop = AppApplication.getIns().isTopActivity(mActivity);
							if (isTop) {
								MySharedPreferences.setIsTop(true);
							} else {
								MySharedPreferences.setIsTop(false);
							}
						}
						LogUtil.i("=======isTop=====" + MySharedPreferences.getIsTop());

						if (!MySharedPreferences.getIsTop()) {
							// Iterating an array copy keeps the loop unaffected when the list
							// changes during clearing and finishing.
							for (Activity mActivity : DataHandle.getIns().getActivityList().toArray(new Activity[0])) {
								DataHandle.getIns().clear();
								mActivity.finish();
							}
							messageintent = new Intent(MessageService.this, MainActivity.class);
							messageintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						} else {
							messageintent = new Intent(MessageService.this, MainActivity.class);
							MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.GET_NEW_MSG, bundle);
							messageintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}

						// The pending intent is rebuilt on each message so that tapping the
						// notification opens MainActivity in a new task.
						messagependingintent = PendingIntent.getActivity(MessageService.this, 0, messageintent, 0);
						messagenotification.flags = Notification.FLAG_AUTO_CANCEL;
						messagenotification.tickerText = title;
						messagenotification.setLatestEventInfo(MessageService.this, title, message, messagependingintent);
						messagenotificatiomanager.notify(messagenotificationid, messagenotification);
						Intent intent = new Intent("show.toast_ming");
						intent.putExtra("MESSAGE", message);
						sendBroadcast(intent);
						// Clearing the message marks it handled, so later ticks skip until
						// onStartCommand stores another.
						message = "";
					}
				} catch (InterruptedException e) {
					System.out.println(" MessageService" + " run() " + e.toString());
				}
			}
		}
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("show.toast_ming".equals(intent.getAction())) {
				String msg = intent.getStringExtra("MESSAGE");
				System.out.println("=MyReceiver1 " + " msg=" + msg);
			}
		}

	}

}
