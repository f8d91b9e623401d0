/*
 * Keeps a URL-keyed map of soft references to drawables, which the garbage collector may clear
 * when memory runs short; release() empties the map.
 */
package com.quamerio.base.utilities;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Picture loader of a list adapter: keeps the pictures it loaded by URL while the adapter lives;
 * release() lets them go when the adapter is released.
 */
public class AsyncImageLoader {

	private HashMap<String, SoftReference<Drawable>> imageCache;

	public AsyncImageLoader() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	/** Drops every kept picture. */
	public void release() {
		if (imageCache != null) {
			// clear drops the entries but keeps the map, so the loader can still be used after
			// release.
			imageCache.clear();
		}
	}
}
