package com.sl.ming.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Builds the app's dialog in code: a title, then a message, an input field or a list of items,
 * then a row of up to two buttons. Any button or item click closes the dialog first.
 */
public class DialogBulder {

	/** Left button's which value. */
	public static final int BUTTON_LEFT = 0;
	/** Right button's which value. */
	public static final int BUTTON_RIGHT = 1;

	private Context context;
	private boolean cancelable;
	private String title;
	private String message;
	private String editText;
	private String editTextHint;
	private String[] items;
	private OnDialogItemClickListener itemListener;
	private String leftLabel;
	private String rightLabel;
	private OnDialogButtonClickListener leftListener;
	private OnDialogButtonClickListener rightListener;
	private Dialog dialog;
	private EditText input;

	public interface OnDialogItemClickListener {
		void onDialogItemClick(Context context, DialogBulder builder, Dialog dialog, int position);
	}

	public interface OnDialogButtonClickListener {
		void onDialogButtonClick(Context context, DialogBulder builder, Dialog dialog, int dialogId, int which,
				EditText editText);
	}

	public DialogBulder(Context context, boolean cancelable) {
		this.context = context;
		this.cancelable = cancelable;
	}

	public DialogBulder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBulder setMessage(String message) {
		this.message = message;
		return this;
	}

	/** Shows an input field with this text instead of a message; it is handed to the button listeners. */
	public DialogBulder setEditText(String text) {
		this.editText = text;
		return this;
	}

	public DialogBulder setEditTextHint(String hint) {
		this.editTextHint = hint;
		return this;
	}

	public DialogBulder setItems(String[] items, OnDialogItemClickListener listener) {
		this.items = items;
		this.itemListener = listener;
		return this;
	}

	/**
	 * An empty label means no such button. The listener belongs to the right button; the left one
	 * only closes the dialog. A null listener only closes it too.
	 */
	public DialogBulder setButtons(String left, String right, OnDialogButtonClickListener listener) {
		return setButtons(left, right, listener, null);
	}

	/** As above, with a listener for the left button too (note the order: right, then left). */
	public DialogBulder setButtons(String left, String right, OnDialogButtonClickListener rightListener,
			OnDialogButtonClickListener leftListener) {
		this.leftLabel = left;
		this.rightLabel = right;
		this.rightListener = rightListener;
		this.leftListener = leftListener;
		return this;
	}

	public Dialog create() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(cancelable);
		int pad = dp(16);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad / 2);

		if (!StringUtil.isStringEmpty(title)) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.setPadding(0, 0, 0, pad / 2);
			root.addView(titleView);
		}
		if (items != null) {
			ListView listView = new ListView(context);
			listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dialog.dismiss();
					if (itemListener != null) {
						itemListener.onDialogItemClick(context, DialogBulder.this, dialog, position);
					}
				}
			});
			root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		} else if (editText != null) {
			input = new EditText(context);
			input.setText(editText);
			input.setHint(editTextHint);
			root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (message != null) {
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			root.addView(messageView);
		}

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setPadding(0, pad / 2, 0, 0);
		addButton(buttons, leftLabel, BUTTON_LEFT, leftListener);
		addButton(buttons, rightLabel, BUTTON_RIGHT, rightListener);
		if (buttons.getChildCount() > 0) {
			root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		dialog.setContentView(root);
		return dialog;
	}

	public void show() {
		if (dialog == null) {
			create();
		}
		dialog.show();
		// A code-built content view would otherwise wrap to its narrowest width.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void addButton(LinearLayout row, String label, final int which,
			final OnDialogButtonClickListener listener) {
		if (StringUtil.isStringEmpty(label)) {
			return;
		}
		Button button = new Button(context);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onDialogButtonClick(context, DialogBulder.this, dialog, 0, which, input);
				}
			}
		});
		row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
	}

	private int dp(int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
