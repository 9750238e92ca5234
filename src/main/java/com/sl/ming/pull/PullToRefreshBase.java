package com.sl.ming.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Hosts a list view built in code. A downward drag that starts with the list at its top calls the
 * header listener (reload); an upward drag that starts with the last row visible calls the footer
 * listener (next page). One refresh at a time, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public static interface OnHeaderRefreshListener {
		void onRefresh();
	}

	public static interface OnFooterRefreshListener {
		void onRefresh();
	}

	private final T refreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private final int threshold;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean refreshing;
	private float downY;
	private boolean topAtDown;
	private boolean bottomAtDown;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
		headerView = createHint(context);
		footerView = createHint(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Builds the inner list view; attrs are those of this view's XML tag. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** Ends the current refresh and hides the hints. */
	public void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
		footerView.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			topAtDown = isAtTop();
			bottomAtDown = isAtBottom();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && topAtDown && headerListener != null && ev.getY() - downY > threshold) {
				headerView.setText("下拉刷新");
				headerView.setVisibility(VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - downY;
			if (!refreshing && topAtDown && headerListener != null && dy > threshold) {
				refreshing = true;
				headerView.setText("加载中…");
				headerView.setVisibility(VISIBLE);
				headerListener.onRefresh();
			} else if (!refreshing && bottomAtDown && footerListener != null && dy < -threshold) {
				refreshing = true;
				footerView.setText("加载中…");
				footerView.setVisibility(VISIBLE);
				footerListener.onRefresh();
			} else if (!refreshing) {
				headerView.setVisibility(GONE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing) {
				headerView.setVisibility(GONE);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		if (refreshableView.getChildCount() == 0) {
			return true;
		}
		return refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
	}

	private boolean isAtBottom() {
		int count = refreshableView.getChildCount();
		if (count == 0) {
			return true;
		}
		return refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
				&& refreshableView.getChildAt(count - 1).getBottom()
						<= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}

	private TextView createHint(Context context) {
		TextView hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		hint.setPadding(pad, pad, pad, pad);
		hint.setVisibility(View.GONE);
		return hint;
	}
}
