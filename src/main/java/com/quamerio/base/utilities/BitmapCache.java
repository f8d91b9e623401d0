/*
 * Volley's ImageLoader calls getBitmap before a request and putBitmap after a fetch, both with the
 * key it builds. The LruCache evicts the least recently used bitmaps once their total size in
 * bytes passes the limit.
 */
package com.quamerio.base.utilities;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Memory cache of the bitmaps that Volley's ImageLoader fetched, limited to an eighth of the
 * memory the app may use.
 */
public class BitmapCache implements ImageCache {

	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		// maxMemory is in bytes, so a 64 MB heap allows 8 MB of bitmaps.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bytes of all pixel rows, the same unit as maxSize.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
