package com.sl.ming.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Helpers for picked or captured photos before they are shown and uploaded.
 */
public class CompressImageUtil {

	/** Longest side, in pixels, of a bitmap from getSmallBitmap. */
	private static final int MAX_SIDE = 800;

	/** Rotation stored in the image's EXIF data: 0, 90, 180 or 270. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			LogUtil.e("readPictureDegree e:" + e.toString());
		}
		return 0;
	}

	/** Scales src down so its longer side is at most 800 px and rotates it by degree. */
	public static Bitmap getSmallBitmap(Bitmap src, int degree, Context context) {
		int width = src.getWidth();
		int height = src.getHeight();
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
		if (scale == 1f && degree == 0) {
			return src;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(degree);
		return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
	}

	/** Deletes the camera's temporary capture file. */
	public static void clearSdcardCache() {
		new File(Environment.getExternalStorageDirectory() + "/" + "ming_temp.jpg").delete();
	}
}
