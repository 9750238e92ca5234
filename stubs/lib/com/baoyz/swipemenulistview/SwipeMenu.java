/*
 * Stand-in for the SwipeMenuListView library's SwipeMenu: the list of menu buttons of one row.
 * Written from the callers in this project.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * The menu of one row. SwipeMenuListView sets the view type (the adapter's getItemViewType for the
 * row) before handing the menu to the SwipeMenuCreator, so the creator can give row types
 * different menus.
 */
public class SwipeMenu {
	private Context context;
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();
	private int viewType;

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
