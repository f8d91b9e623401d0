/*
 * Loads pictures from a URL, a file or a content uri and shrinks them with scaleToFit, which keeps
 * the aspect ratio and never enlarges. Also converts between Bitmap and PNG bytes for storage.
 * When loading from a file, the picture is first sampled down by a power of two while it is
 * decoded, and then scaled exactly.
 */
package com.ml.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Picture helpers of the push client: thumbnails and the conversions between Bitmap and the bytes
 * the message database keeps.
 */
public class MediaUtil {

	/**
	 * Size of the bitmap in bytes, 0 for null.
	 */
	public static long getBitmapSize(Bitmap bm) {
		if (bm == null) {
			return 0;
		}
		// getRowBytes includes any row padding, so the result is the size of the pixel buffer: a
		// 100x50 ARGB_8888 bitmap gives 400 * 50 = 20000. The cast to long keeps large products
		// from overflowing int.
		return (long) bm.getRowBytes() * bm.getHeight();
	}

	/**
	 * PNG bytes of the bitmap, null for null.
	 */
	public static byte[] bitmapToByte(Bitmap bm) {
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The bitmap the bytes encode, null for null or bytes that are no picture.
	 */
	public static Bitmap byteArrayToBitmap(byte[] b) {
		if (b == null || b.length <= 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/**
	 * Downloads the picture at url and scales it to fit a square of size pixels. timeout is the
	 * connect and read timeout in ms (0: none). Throws when the picture cannot be read.
	 */
	public static Bitmap getThumbnailBitmap(URL url, int size, int timeout) throws Exception {
		URLConnection conn = url.openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		InputStream in = conn.getInputStream();
		Bitmap bm;
		try {
			// decodeStream returns null instead of throwing when the data is not a picture; that
			// null becomes an exception below, after the stream is closed.
			bm = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (bm == null) {
			throw new Exception("not a picture: " + url);
		}
		return scaleToFit(bm, size);
	}

	/**
	 * The picture in the file at path, scaled to fit a square of size pixels; null when the file
	 * is no picture.
	 */
	public static Bitmap getThumbnailBitmap(String path, int size) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// decoded.
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int sample = 1;
		// Doubles the sample while another halving still leaves both sides at least size. For a
		// 4000x3000 picture and size 500, the sample becomes 4 (decoded as 1000x750), because 8
		// would bring the height to 375. With size above 0, a file that cannot be read leaves
		// outWidth at -1, so the sample stays 1.
		while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null) {
			return null;
		}
		return scaleToFit(bm, size);
	}

	/**
	 * The file path of a media content uri (a file uri gives its path), null when it has none.
	 */
	public static String getMediaByUri(Uri uri, Context ctx) {
		if (uri == null) {
			return null;
		}
		// A file uri needs no query, since its path is already the file path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Only the first row is read; getColumnIndexOrThrow throws when the provider has
				// no DATA column.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static Bitmap scaleToFit(Bitmap bm, int size) {
		int w = bm.getWidth();
		int h = bm.getHeight();
		// A bitmap that already fits is returned as the same object, not a copy.
		if (w <= size && h <= size) {
			return bm;
		}
		// The smaller ratio makes the longer side exactly size: 1000x750 with size 500 gives a
		// scale of 0.5 and 500x375. Math.max(1, ...) keeps a very thin side from rounding to 0.
		float scale = Math.min((float) size / w, (float) size / h);
		return Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
	}
}
