/*
 * Stand-in for the SwipeMenuListView library's SwipeMenuCreator callback. Written from the callers
 * in this project.
 */
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a row. Called once for each row view SwipeMenuListView builds; a menu left
 * empty means the row cannot be swiped.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
