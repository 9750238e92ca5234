package com.sl.ming.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.sl.ming.app.AppApplication;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small view helpers: toasts, the list footer button, async images, web views and the soft input.
 */
public class LayoutUtil {

	private static final AsyncBitmapLoader loader = new AsyncBitmapLoader();
	/**
	 * Last URL asked for each view, so a late download does not land in a recycled row.
	 */
	private static final Map<ImageView, String> urls = new WeakHashMap<ImageView, String>();

	/** Shows a short toast; a null text shows nothing. */
	public static void toast(String text) {
		if (text == null) {
			return;
		}
		Toast.makeText(AppApplication.getIns(), text, Toast.LENGTH_SHORT).show();
	}

	/** Shows a short toast of a string resource. */
	public static void toast(int resId) {
		Toast.makeText(AppApplication.getIns(), resId, Toast.LENGTH_SHORT).show();
	}

	/** A new "load more" button for addFooterView; the caller sets the click listener. */
	public static Button initFooterView() {
		Button button = new Button(AppApplication.getIns());
		button.setText("加载更多");
		return button;
	}

	/** Loads the image at url into the view: a cached bitmap at once, otherwise when downloaded. */
	public static void setBitmap(ImageView imageView, String url) {
		urls.put(imageView, url);
		Bitmap bitmap = loader.loadBitmap(imageView, url, new AsyncBitmapLoader.ImageCallBack() {
			@Override
			public void imageLoad(ImageView view, Bitmap bitmap) {
				String wanted = urls.get(view);
				if (wanted != null && wanted.equals(url)) {
					view.setImageBitmap(bitmap);
				}
			}
		});
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** Shows an HTML string; null or "" clears the page. */
	public static void showWebView(WebView webView, String html) {
		webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
	}

	/** Loads a page URL; links open inside the same WebView. */
	public static void showWebView(WebView webView, String url, Activity activity) {
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	/** Hides the soft keyboard of the view's window. */
	public static void hideSoftInputBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Focuses the view and shows the soft keyboard for it. */
	public static void showSoftInputBoard(Context context, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
