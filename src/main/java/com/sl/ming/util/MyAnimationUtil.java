package com.sl.ming.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for switching panels. Every *In makes the view VISIBLE and every *Out makes it
 * GONE at once (callers test getVisibility right after); the slide itself is only decoration.
 */
public class MyAnimationUtil {

	private static final long DURATION = 350L;

	/** Slides the view out to the left. */
	public static void animationLeftOut(View view) {
		slideOut(view, -1f, 0f, DURATION);
	}

	/** Slides the view in from the left. */
	public static void animationLeftIn(View view, long duration) {
		slideIn(view, -1f, 0f, duration);
	}

	/** Slides the view in from the right. */
	public static void animationRightIn(View view, long duration) {
		slideIn(view, 1f, 0f, duration);
	}

	/** Slides the view out to the right. */
	public static void animationRightOut(View view, long duration) {
		slideOut(view, 1f, 0f, duration);
	}

	/** Slides the view in from the bottom. */
	public static void animationBottomIn(View view, long duration) {
		slideIn(view, 0f, 1f, duration);
	}

	/** Slides the view out at the bottom. */
	public static void animationBottomOut(View view, long duration) {
		slideOut(view, 0f, 1f, duration);
	}

	private static void slideIn(View view, float fromX, float fromY, long duration) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(slide(fromX, 0f, fromY, 0f, duration));
	}

	/**
	 * The animation starts before the view goes GONE, so the parent still draws it while it slides.
	 */
	private static void slideOut(View view, float toX, float toY, long duration) {
		view.startAnimation(slide(0f, toX, 0f, toY, duration));
		view.setVisibility(View.GONE);
	}

	private static TranslateAnimation slide(float fromX, float toX, float fromY, float toY, long duration) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(duration);
		return animation;
	}
}
