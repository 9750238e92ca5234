/*
 * Loads images by URL from three places in order: a soft-reference memory map, files in the "ming"
 * folder on external storage, and finally a download on a new thread. Downloaded bitmaps go into
 * the map and reach the caller through ImageCallBack on the thread that called loadBitmap. They
 * are also saved as JPEG files named from the URL. The static cacheDir is shared by all instances
 * and by the static clearSdcardCache.
 */
package com.sl.ming.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.sl.ming.httputil.MyHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片异步压缩，本地缓存，内存缓存
 * 
 */
public class AsyncBitmapLoader {
	/**
	 * Built once when the class loads, from the external storage path plus "/ming/".
	 */
	private static final String IMAGE_CASH_PATH = android.os.Environment.getExternalStorageDirectory() + "/ming/";
	public static File cacheDir;
	/**
	 * Soft references let the system reclaim bitmaps under memory pressure. A reclaimed entry
	 * stays in the map and yields null. Download threads write it while the UI thread reads it.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = null;

	public AsyncBitmapLoader() {
		imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	}

	/**
	 * Exceptions while releasing are swallowed so the map is still emptied.
	 */
	public void clear() {
		cacheDir = null;
		if (imageCache != null) {
			try {
				releaseBitmapCache();
			} catch (Exception e) {
			}
			imageCache.clear();
			System.gc();
		}
	}

	public void releaseBitmapCache() {
		if (imageCache != null) {
			for (Map.Entry<String, SoftReference<Bitmap>> entry : imageCache.entrySet()) {
				Bitmap mBitmap = entry.getValue().get();
			}
		}
	}

	/**
	 * A non-null return means the image came from memory or disk, and the callback is not called.
	 * A null return means a download has started, and the callback gets the bitmap later, or
	 * nothing if the download or decode fails.
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack) {
		if (StringUtil.isStringEmpty(imageURL)) {

			return null;
		}
		// If cache have the image.
		if (imageCache.containsKey(imageURL)) {
			LogUtil.i("=bitmap=内存缓存中");
			SoftReference<Bitmap> softReferenceBitmap = imageCache.get(imageURL);
			Bitmap bitmap = softReferenceBitmap.get();
			// A cleared soft reference falls through to a new download without checking the disk,
			// because the disk lookup sits in the else branch.
			if (bitmap != null) {
				return bitmap;
			}
		} else {
			// If sdcard have the image.
			LogUtil.i("=bitmap=本地缓存查找");
			String saveFileName;
			// Example: ".../img/thumb/p1.jpg" gives "thumbp1.jpg" and ".../img/p1.jpg" gives
			// "p1.jpg". The same rule names the file when saving.
			if (imageURL.contains("thumb")) {
				saveFileName = "thumb" + imageURL.substring(imageURL.lastIndexOf("/") + 1);
			} else {
				saveFileName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
			}

			File file = new File(IMAGE_CASH_PATH);
			int i = 0;
			File[] listFtile = file.listFiles();
			if (listFtile != null) {
				for (int j = listFtile.length; i < j; i++) {
					if (saveFileName.equals(listFtile[i].getName())) {
						break;
					}
				}
				if (i < listFtile.length) {
					// A disk hit is decoded on the calling thread and is not added to the memory
					// map.
					return BitmapFactory.decodeFile(IMAGE_CASH_PATH + saveFileName);
				}
			}

		}

		// The handler is created on the calling thread, so that thread needs a Looper, and the
		// callback runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);
			}
		};
		Thread loaddingThread = new Thread() {
			public void run() {
				LogUtil.i("=bitmap=开启线程下载图片");
				Bitmap bitmap = null;
				try {
					InputStream inputStream = MyHttpUtil.getStreamFromURL(imageURL);
					// An OutOfMemoryError while decoding leaves bitmap null, so nothing is cached,
					// delivered or saved.
					bitmap = BitmapFactory.decodeStream(inputStream);
				} catch (OutOfMemoryError e) {

				}
				if (bitmap != null) {
					imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					// Save image to sdcard.
					if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
						cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "ming");
					}
					if (cacheDir != null && !cacheDir.exists()) {
						cacheDir.mkdirs();
					}
					String saveFileName;
					if (imageURL.contains("thumb")) {
						saveFileName = "thumb" + imageURL.substring(imageURL.lastIndexOf("/") + 1);
					} else {
						saveFileName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
					}

					File file = new File(IMAGE_CASH_PATH + saveFileName);
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (Exception e) {
						}
					}
					try (FileOutputStream fos = new FileOutputStream(file)) {
						// The image is written as JPEG at quality 90, whatever the source format.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					} catch (Exception e) {
					}
				}
			}
		};
		loaddingThread.start();

		return null;
	}

	// Callback that delivers a downloaded image to its view.
	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	public void checkImageCache() {
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "ming");
		}

		if (cacheDir != null && cacheDir.isDirectory()) {
			clearSdcardCache();
		}
	}

	/**
	 * Deletes only the entries directly inside the folder. It falls back to IMAGE_CASH_PATH when
	 * cacheDir is null, and any error is swallowed.
	 */
	public static void clearSdcardCache() {
		try {
			if (cacheDir == null) {
				cacheDir = new File(IMAGE_CASH_PATH);
			}
			File[] flist = cacheDir.listFiles();
			if (flist != null && flist.length != 0) {
				for (File file : flist) {
					file.delete();
				}
			}
		} catch (Exception e) {

		}
	}

}
