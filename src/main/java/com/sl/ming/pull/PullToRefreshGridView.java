package com.sl.ming.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh wrapper around a GridView; android:numColumns on the XML tag sets the columns
 * (default 2).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context);
		gridView.setNumColumns(attrs == null ? 2 : attrs.getAttributeIntValue(ANDROID_NS, "numColumns", 2));
		return gridView;
	}
}
