package com.sl.ming.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.sl.ming.R;
import com.sl.ming.commen.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Compares the server's version with the installed one, prompts, downloads the apk into
 * Constant.FILEPATH with a progress notification and opens the installer.
 */
public class UpdateManager {

	private Context context;
	/** The running download, or null. */
	private Download download;

	/** Only stores the context: callers build this in field initializers, before attach. */
	public UpdateManager(Context context) {
		this.context = context;
	}

	/** True when version is newer than the installed one. */
	public boolean isUpdate(float version) {
		return version > getInstalledVersion();
	}

	/**
	 * Prompts when version is newer; below versionMin the prompt cannot be cancelled and has only
	 * the update button.
	 */
	public void checkUpdate(float version, float versionMin, String url, int type) {
		if (isUpdate(version)) {
			prompt(getInstalledVersion() < versionMin, version, url);
		}
	}

	/** The "new version" prompt: "立即更新" downloads, "以后再说" closes it. */
	public void showNoticeDialog(float version, String url) {
		prompt(false, version, url);
	}

	private void prompt(boolean forced, float version, final String url) {
		DialogBulder builder = new DialogBulder(context, !forced);
		builder.setTitle("发现新版本");
		builder.setMessage(forced ? "当前版本已不能使用，请更新到 " + version + " 版" : "发现新版本 " + version + "，是否立即更新？");
		builder.setButtons(forced ? "" : "以后再说", "立即更新", new DialogBulder.OnDialogButtonClickListener() {
			@Override
			public void onDialogButtonClick(Context context, DialogBulder builder, Dialog dialog, int dialogId,
					int which, EditText editText) {
				downloadApk(url);
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Downloads the apk on a background thread. MySharedPreferences.isUpdate stays true until it
	 * finishes, so a download broken by the network is started again when the network returns.
	 */
	public void downloadApk(String url) {
		cancel();
		MySharedPreferences.setIsUpdate(true);
		download = new Download(url, new MyNotification(context));
		download.start();
	}

	/** Stops a running download and removes its notification. */
	public void cancel() {
		if (download != null) {
			download.stopped = true;
			download.notification.cancel();
			download = null;
		}
	}

	private float getInstalledVersion() {
		try {
			return Float.parseFloat(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			try {
				return Float.parseFloat(context.getString(R.string.version));
			} catch (Exception e2) {
				return 0f;
			}
		}
	}

	private class Download extends Thread {
		private final String url;
		private final MyNotification notification;
		private volatile boolean stopped;

		Download(String url, MyNotification notification) {
			this.url = url;
			this.notification = notification;
		}

		@Override
		public void run() {
			File file = null;
			try {
				File dir = new File(Constant.FILEPATH);
				dir.mkdirs();
				String name = url.substring(url.lastIndexOf('/') + 1);
				file = new File(dir, StringUtil.isStringEmpty(name) ? "update.apk" : name);
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				int total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int count = 0;
				int lastPercent = -1;
				int len;
				while (!stopped && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
					int percent = total > 0 ? (int) (count * 100L / total) : 0;
					if (percent != lastPercent) {
						lastPercent = percent;
						notification.update(percent, context);
					}
				}
				out.close();
				in.close();
				conn.disconnect();
			} catch (Exception e) {
				LogUtil.e("downloadApk e:" + e.toString());
				// isUpdate stays true so the download restarts when the network is back.
				if (!stopped) {
					notification.cancel();
				}
				return;
			}
			if (stopped) {
				return;
			}
			MySharedPreferences.setIsUpdate(false);
			notification.cancel();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				LogUtil.e("install e:" + e.toString());
			}
		}
	}
}
