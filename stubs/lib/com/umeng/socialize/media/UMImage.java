/*
 * Stand-in for the old Umeng social-share SDK's UMImage. Written from the callers in this project.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, given as a drawable resource. The stand-in sends no image, so nothing is
 * kept.
 */
public class UMImage {
	public UMImage(Context context, int resId) {
	}
}
