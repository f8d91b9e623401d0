/*
 * Two static helpers: a check of the external storage state, and a bitmap decode that shrinks the
 * picture by a sample size and uses 16-bit pixels to use less memory.
 */
package com.quamerio.base.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * Reads photos picked or taken by the user from the device's storage.
 */
public class AppsPhotoUtils {

	/**
	 * True when the external storage is mounted and can be written.
	 */
	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Decodes the picture at path, keeping one pixel in inSampleSize along each side, so 2 gives
	 * half the width and height. Gives null when the file cannot be decoded.
	 */
	public static Bitmap readPictureFromSDK(String path, int inSampleSize) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Values below 1 are raised to 1, which keeps the full size; the decoder may round other
		// values down to a power of two.
		options.inSampleSize = inSampleSize < 1 ? 1 : inSampleSize;
		// RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
