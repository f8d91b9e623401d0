/*
 * Streams the asset into the file in 4 KB chunks, after creating the parent directories. Both
 * streams are closed in finally, whether the copy ends normally or not.
 */
package com.ml.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Storage helpers of the push client.
 */
public class StorageUtil {

	/**
	 * Copies the asset named assetName to the file destPath, replacing it. Throws when the asset
	 * is missing or the file cannot be written.
	 */
	public static void copyAssetToDest(Context ctx, String assetName, String destPath) throws Exception {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = ctx.getAssets().open(assetName);
			File dest = new File(destPath);
			// A bare file name has no parent, so no directory is made.
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			// FileOutputStream truncates an existing file, so its old content is replaced rather
			// than added to.
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[4 * 1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.flush();
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}
}
