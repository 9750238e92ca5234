/*
 * Stand-in for the SwipeMenuListView library's list view: a ListView whose rows slide left on a
 * horizontal drag to show a menu of buttons. Written from the callers in this project (early API:
 * OnMenuItemClickListener returns void).
 */
package com.baoyz.swipemenulistview;

import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * setAdapter wraps the adapter so every row holds the adapter's row view plus a menu strip built
 * by the SwipeMenuCreator. Dragging a row to the left reveals its menu; a row dragged past half of
 * the menu width stays open, otherwise it closes again. Only one row is open at a time: a touch
 * anywhere else closes it. Ordinary item clicks and footers work as in ListView.
 */
public class SwipeMenuListView extends ListView {

	/** Called when a menu button is tapped; position is the adapter position of the row. */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** Called when a horizontal drag of a row starts and when it ends. */
	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/** The gesture is still undecided; events go to the ListView. */
	private static final int TOUCH_NONE = 0;
	/** A row is being dragged; events stay here. */
	private static final int TOUCH_SWIPE = 1;
	/** The list is scrolling; events go to the ListView. */
	private static final int TOUCH_SCROLL = 2;
	/** The gesture started while a row was open; it only closes or drags that row. */
	private static final int TOUCH_HELD = 3;

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;

	private int touchState;
	private float downX;
	private float downY;
	private int downOffset;
	private SwipeMenuLayout touchRow;
	private SwipeMenuLayout openRow;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.onSwipeListener = onSwipeListener;
	}

	/**
	 * Wraps the adapter before ListView sees it. With footers, ListView then wraps the wrapper
	 * itself, so footers never get a menu.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		openRow = null;
		touchRow = null;
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			touchState = TOUCH_NONE;
			touchRow = rowAt((int) downX, (int) downY);
			downOffset = touchRow == null ? 0 : touchRow.getOffset();
			if (openRow != null) {
				if (openRow != touchRow) {
					// A touch outside the open row only closes it.
					openRow.close();
					openRow = null;
					touchRow = null;
					touchState = TOUCH_HELD;
					return true;
				}
				if (downX < touchRow.getRight() - touchRow.getOffset()) {
					// On the open row's content: a tap closes it, a drag moves it.
					touchState = TOUCH_HELD;
					return true;
				}
				// On the open menu: its buttons take the tap.
			}
			return super.dispatchTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if ((touchState == TOUCH_NONE || touchState == TOUCH_HELD) && touchRow != null
					&& touchRow.getMenuWidth() > 0 && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
				if (touchState == TOUCH_NONE) {
					// Ends the press the ListView started, so the drag is no item click.
					cancelSuper(ev);
				}
				touchState = TOUCH_SWIPE;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (onSwipeListener != null) {
					onSwipeListener.onSwipeStart(touchRow.position);
				}
			} else if (touchState == TOUCH_NONE && Math.abs(dy) > slop) {
				touchState = TOUCH_SCROLL;
			}
			if (touchState == TOUCH_SWIPE) {
				touchRow.setOffset(downOffset - (int) dx);
				return true;
			}
			if (touchState == TOUCH_HELD) {
				return true;
			}
			return super.dispatchTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int state = touchState;
			touchState = TOUCH_NONE;
			if (state == TOUCH_SWIPE) {
				if (action == MotionEvent.ACTION_UP && touchRow.getOffset() > touchRow.getMenuWidth() / 2) {
					touchRow.open();
					openRow = touchRow;
				} else {
					touchRow.close();
					if (openRow == touchRow) {
						openRow = null;
					}
				}
				if (onSwipeListener != null) {
					onSwipeListener.onSwipeEnd(touchRow.position);
				}
				return true;
			}
			if (state == TOUCH_HELD) {
				if (openRow != null) {
					openRow.close();
					openRow = null;
				}
				return true;
			}
		}
		if (touchState == TOUCH_HELD || touchState == TOUCH_SWIPE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void cancelSuper(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	/** The row with a menu under the point, or null (footers, empty space). */
	private SwipeMenuLayout rowAt(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
	}

	private void onMenuButtonClick(SwipeMenuLayout row, int index) {
		row.close();
		if (openRow == row) {
			openRow = null;
		}
		if (onMenuItemClickListener != null) {
			onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		}
	}

	/**
	 * Passes everything to the wrapped adapter except getView, which puts the adapter's row view
	 * into a SwipeMenuLayout.
	 */
	private class SwipeMenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView
					: new SwipeMenuLayout(getContext());
			View content = adapter.getView(position, row.content, parent);
			row.bind(position, content, adapter.getItemViewType(position));
			if (openRow == row) {
				openRow = null;
			}
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}

	/**
	 * One row: the adapter's view filling the row width and, to its right, the menu strip. The row
	 * is opened by scrolling it horizontally, which moves the content out to the left and the menu
	 * in from the right.
	 */
	private class SwipeMenuLayout extends ViewGroup {
		private View content;
		private LinearLayout menuView;
		private SwipeMenu menu;
		private SwipeMenuCreator builtBy;
		private int menuWidth;
		private int position;

		SwipeMenuLayout(Context context) {
			super(context);
		}

		/** Puts the row view in place and builds the menu unless this row already has one for the type. */
		void bind(int position, View newContent, int viewType) {
			this.position = position;
			if (newContent != content) {
				if (content != null) {
					removeView(content);
				}
				content = newContent;
				addView(content, 0);
			}
			if (menu == null || menu.getViewType() != viewType || builtBy != menuCreator) {
				buildMenu(viewType);
			}
			close();
		}

		private void buildMenu(int viewType) {
			if (menuView != null) {
				removeView(menuView);
			}
			Context context = getContext();
			menu = new SwipeMenu(context);
			menu.setViewType(viewType);
			builtBy = menuCreator;
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			menuWidth = 0;
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				LinearLayout button = new LinearLayout(context);
				button.setOrientation(LinearLayout.VERTICAL);
				button.setGravity(Gravity.CENTER);
				button.setBackground(item.getBackground());
				if (item.getIcon() != 0) {
					ImageView icon = new ImageView(context);
					icon.setImageResource(item.getIcon());
					button.addView(icon);
				}
				final int index = i;
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuButtonClick(SwipeMenuLayout.this, index);
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
				menuWidth += item.getWidth();
			}
			addView(menuView);
		}

		int getMenuWidth() {
			return menuWidth;
		}

		int getOffset() {
			return getScrollX();
		}

		/** Shows offset pixels of the menu, kept between 0 and the menu width. */
		void setOffset(int offset) {
			scrollTo(Math.max(0, Math.min(menuWidth, offset)), 0);
		}

		void open() {
			setOffset(menuWidth);
		}

		void close() {
			setOffset(0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			int heightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
					lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
			int width;
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				content.measure(widthMeasureSpec, heightSpec);
				width = content.getMeasuredWidth();
			} else {
				width = MeasureSpec.getSize(widthMeasureSpec);
				content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			}
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			content.layout(0, 0, width, height);
			menuView.layout(width, 0, width + menuWidth, height);
		}
	}
}
