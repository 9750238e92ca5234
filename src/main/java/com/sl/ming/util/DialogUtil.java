/*
 * Static helpers that build and show dialogs through DialogBulder. Each method creates a builder,
 * sets the title and content, passes button labels and listeners, then calls create() before
 * show(). showSelTeam shows a pick list and writes the chosen item into a text field. showEditText
 * and the showMsg variants differ in whether an input box or a message is shown, and in whether a
 * cancel label is passed alongside the confirm label.
 */
package com.sl.ming.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

public class DialogUtil {

	public static void initLogin(Context context) {
	}


	/**
	 * A resId of -1 selects the arr argument; any other value is read as a string-array resource
	 * id and arr is ignored. The chosen item goes into tv when it is non-null, otherwise into et,
	 * so et must be non-null whenever tv is null.
	 */
	public static void showSelTeam(final Context context, final TextView tv,
			final EditText et, String title, final String[] arr,
			final int resId) {
		final DialogBulder builder = new DialogBulder(context, true);

		builder.setTitle(title);
		if (resId != -1) {
			// The array is resolved once so the listener indexes the same items the list shows;
			// position 2 writes the third resource string.
			final String[] resItems = context.getResources().getStringArray(resId);
			builder.setItems(resItems, new DialogBulder.OnDialogItemClickListener() {

				@Override
				public void onDialogItemClick(final Context context,
						DialogBulder mBulder, Dialog dialog, int position) {
					if (tv != null) {
						tv.setText(resItems[position]);
					} else {
						et.setText(resItems[position]);
					}
				}
			});
		} else {
			builder.setItems(arr, new DialogBulder.OnDialogItemClickListener() {

				@Override
				public void onDialogItemClick(final Context context,
						DialogBulder mBulder, Dialog dialog, int position) {
					if (tv != null) {
						tv.setText(arr[position]);
					} else {
						et.setText(arr[position]);
					}
				}
			});
		}

		// Only a cancel label is given, with a null listener, because picking an item is handled
		// by the item listener above.
		builder.setButtons("取  消", "", null);
		builder.create();
		builder.show();
	}
	
	public static void showEditText(Context context, String title,
			String msg, DialogBulder.OnDialogButtonClickListener listener) {
		DialogBulder builder = new DialogBulder(context, true);
		builder.setTitle(title);
		// A null msg switches the dialog to input mode with empty text and hint; a non-null msg is
		// shown as plain text instead. Both cases pass the same cancel and confirm labels and
		// listener.
		if (msg == null) {
			builder.setEditText("");
			builder.setEditTextHint("");
			builder.setButtons("取  消", "确  定"
					,listener
					                       );
		} else {
			builder.setMessage(msg);
			builder.setButtons("取  消", "确  定", listener);
		}
		builder.create();
		builder.show();
		
	}
	
	
	public static void showMsg(Context context, String title, String msg,
			final DialogBulder.OnDialogButtonClickListener listener, boolean flag) {
		final DialogBulder builder = new DialogBulder(context, true);
		builder.setTitle(title);
		builder.setMessage(msg);
		// When flag is true, both cancel and confirm labels are passed; when it is false, the left
		// label is empty and only the confirm label is supplied.
		if (flag) {
			builder.setButtons("取  消",
					"确  定", listener);
		} else {
			builder.setButtons("", "确  定", listener);
		}
		
		builder.create();
		builder.show();
	}
	
	public static void showMsg(Context context, String title, String msg,
			final DialogBulder.OnDialogButtonClickListener leftListener, final DialogBulder.OnDialogButtonClickListener listener, boolean flag) {
		final DialogBulder builder = new DialogBulder(context, true);
		builder.setTitle(title);
		builder.setMessage(msg);
		if (flag) {
			// leftListener is passed only in this branch, so it is unused when flag is false.
			builder.setButtons("取  消", "确  定", listener, leftListener);
		} else {
			builder.setButtons("", "确  定", listener);
		}
		builder.create();
		builder.show();
	}
	
}
