/*
 * Stand-in for the old Umeng social-share SDK's UMSocialService. No share platform can be reached,
 * so directShare does not send anything: it reports the share as done when share content was set,
 * which lets the app run its own success path. Written from the callers in this project.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Share service for one descriptor; get it from UMServiceFactory.
 */
public class UMSocialService {
	/** Result code of a successful share. */
	private static final int CODE_SUCCESS = 200;
	/** Result code of a share without content. */
	private static final int CODE_NO_CONTENT = 40000;

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	private String shareContent;

	UMSocialService() {
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	/** The image that goes with the text; the stand-in sends nothing, so it is not kept. */
	public void setShareMedia(UMImage media) {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * Calls listener.onStart() at once, then onComplete on the main thread with 200 when share
	 * content was set, else 40000.
	 */
	public void directShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		final int code = shareContent != null ? CODE_SUCCESS : CODE_NO_CONTENT;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, code, entity);
			}
		});
	}

	/** Would open the user's share account screen; the stand-in has none, so it does nothing. */
	public void openUserCenter(Context context, int... options) {
	}
}
