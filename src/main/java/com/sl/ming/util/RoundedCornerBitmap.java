/*
 * Clips the normal ImageView drawing to a circle centred in the view, with the shorter side as its
 * diameter.
 */
package com.sl.ming.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image clipped to a circle (avatars, logos).
 */
public class RoundedCornerBitmap extends ImageView {

	private final Path path = new Path();

	public RoundedCornerBitmap(Context context) {
		super(context);
	}

	public RoundedCornerBitmap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// A 200×100 view gets a circle at (100, 50) with radius 50; the path is rebuilt on each
		// draw so size changes take effect.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
