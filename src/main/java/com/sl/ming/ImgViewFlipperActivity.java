/*
 * Shows a list of image URLs one at a time in full screen and steps through them by tap or fling.
 * onCreate builds a black FrameLayout that holds a ViewFlipper and a position label pinned
 * bottom-centre. The flipper gets one FIT_CENTER ImageView per URL, and then the GestureDetector
 * is created. onTouchEvent passes every activity touch to that detector, whose tap and fling
 * handlers move the flipper and then call updateCounter, so the label follows each move.
 */
package com.sl.ming;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sl.ming.util.LayoutUtil;

import java.util.ArrayList;

/**
 * Full-screen viewer for the image URLs in the "imgs" extra: a tap or a left fling shows the next
 * image, a right fling the previous one; back closes it.
 */
public class ImgViewFlipperActivity extends Activity {

	private ViewFlipper flipper;
	private TextView counter;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so these calls come
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		flipper = new ViewFlipper(this);
		root.addView(flipper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Without the "imgs" extra the flipper stays empty and the label shows an empty string.
		ArrayList<String> imgs = getIntent().getStringArrayListExtra("imgs");
		if (imgs != null) {
			for (String url : imgs) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				flipper.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				LayoutUtil.setBitmap(imageView, url);
			}
		}
		counter = new TextView(this);
		counter.setTextColor(Color.WHITE);
		// 16 dp converted to pixels and truncated by the cast: density 1.5 gives 24, density 3.0
		// gives 48.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		counter.setPadding(pad, pad, pad, pad);
		root.addView(counter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		// Runs once after the flipper is filled, so three URLs start out as "1/3".
		updateCounter();

		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				flipper.showNext();
				updateCounter();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A negative X velocity is a leftward fling and shows the next image, while zero
				// or positive shows the previous one. ViewFlipper wraps, so going next from the
				// last image returns to the first.
				if (velocityX < 0) {
					flipper.showNext();
				} else {
					flipper.showPrevious();
				}
				updateCounter();
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Falls back to the default Activity handling only when the detector does not consume the
		// event.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private void updateCounter() {
		int count = flipper.getChildCount();
		// The label is 1-based: displayed child 2 of 5 reads "3/5".
		counter.setText(count == 0 ? "" : (flipper.getDisplayedChild() + 1) + "/" + count);
	}
}
