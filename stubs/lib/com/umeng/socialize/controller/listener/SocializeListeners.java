/*
 * Stand-in for the old Umeng social-share SDK's SocializeListeners. Written from the callers in
 * this project.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Holder of the share callbacks.
 */
public class SocializeListeners {
	private SocializeListeners() {
	}

	/** Progress of UMSocialService.directShare; eCode 200 means the share succeeded. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
