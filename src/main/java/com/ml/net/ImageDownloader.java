/*
 * Keeps the Context it is given; the class holds no other state or behaviour.
 */
package com.ml.net;

import android.content.Context;

/**
 * Picture downloader of the message center list; one is made for each list adapter, with the
 * adapter's context.
 */
public class ImageDownloader {

	private Context context;

	public ImageDownloader(Context ctx) {
		this.context = ctx;
	}
}
