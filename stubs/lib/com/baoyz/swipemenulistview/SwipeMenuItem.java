/*
 * Stand-in for the SwipeMenuListView library's SwipeMenuItem: one button of a row's swipe menu
 * (background, width in pixels, icon). Written from the callers in this project.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu. SwipeMenuListView turns it into a view of the given width with the
 * background and, when set, the icon centred in it.
 */
public class SwipeMenuItem {
	private Drawable background;
	private int width;
	/** Drawable resource id of the icon, 0 for none. */
	private int icon;

	public SwipeMenuItem(Context context) {
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/** Width in pixels. */
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
