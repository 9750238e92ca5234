/*
 * A ViewFlipper of image pages fills the frame, with a translucent caption bar over its bottom
 * edge. updateView rebuilds the pages from a copy of the entries and loads each image through
 * LayoutUtil.setBitmap. A self-reposting runnable on the handler advances one page per interval
 * from onStart until onStop. The caption follows the displayed page, and a tap reports that page's
 * index.
 */
package com.sl.ming.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sl.ming.entity.AdvertEntity;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one picture per entry with its description as a caption, turning every 3 s while
 * started; a tap reports the shown position to the callback.
 */
public class HomeAdView extends FrameLayout {

	private static final long INTERVAL = 3000L;

	public interface AdviewCallback {
		void gotoAdDetail(int position);
	}

	private final ViewFlipper flipper;
	private final TextView caption;
	/**
	 * The handler is bound to the thread that builds the view, so turn runs there and may touch
	 * the views.
	 */
	private final Handler handler = new Handler();
	private final List<AdvertEntity> list = new ArrayList<AdvertEntity>();
	private AdviewCallback callback;
	/**
	 * Lets updateView restart the timer after it rebuilds the pages.
	 */
	private boolean started;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// With zero or one page nothing moves, but the runnable still reposts itself, so
			// turning resumes once pages arrive.
			if (flipper.getChildCount() > 1) {
				flipper.showNext();
				updateCaption();
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public HomeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		flipper = new ViewFlipper(context);
		flipper.setInAnimation(slide(1f, 0f));
		flipper.setOutAnimation(slide(0f, -1f));
		addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		caption = new TextView(context);
		caption.setTextColor(Color.WHITE);
		caption.setBackgroundColor(0x80000000);
		caption.setSingleLine(true);
		// 6 dp in pixels; at density 2 the caption gets 12 px of padding on each side.
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		caption.setPadding(pad, pad, pad, pad);
		caption.setVisibility(GONE);
		addView(caption, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null && flipper.getChildCount() > 0) {
					callback.gotoAdDetail(flipper.getDisplayedChild());
				}
			}
		});
	}

	public void setCallback(AdviewCallback callback) {
		this.callback = callback;
	}

	/** Shows these entries from the first one; the list is copied. */
	public void updateView(List<AdvertEntity> entries) {
		list.clear();
		if (entries != null) {
			list.addAll(entries);
		}
		// Removing all children also resets the displayed child to the first page.
		flipper.removeAllViews();
		for (AdvertEntity entry : list) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			flipper.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LayoutUtil.setBitmap(imageView, entry.getImgUrl());
		}
		updateCaption();
		if (started) {
			onStart();
		}
	}

	/** Starts turning the pictures. */
	public void onStart() {
		started = true;
		// Removing first keeps a repeated onStart from queueing a second runnable, which would
		// double the turning speed.
		handler.removeCallbacks(turn);
		handler.postDelayed(turn, INTERVAL);
	}

	/** Stops turning the pictures. */
	public void onStop() {
		started = false;
		handler.removeCallbacks(turn);
	}

	private void updateCaption() {
		int position = flipper.getDisplayedChild();
		// The bounds check covers an empty list, where the flipper reports index 0 and the caption
		// is hidden.
		String desc = position < list.size() ? list.get(position).getDesc() : null;
		caption.setText(desc);
		caption.setVisibility(StringUtil.isStringEmpty(desc) ? GONE : VISIBLE);
	}

	private static Animation slide(float fromX, float toX) {
		// Offsets are fractions of the page width: pages come in from 1 to 0 and leave from 0 to
		// -1, so they slide right to left.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(400L);
		return animation;
	}
}
