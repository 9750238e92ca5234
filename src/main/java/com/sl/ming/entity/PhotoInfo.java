package com.sl.ming.entity;

import android.graphics.Bitmap;

public class PhotoInfo {

	private Bitmap bitmap;
	private String url;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
