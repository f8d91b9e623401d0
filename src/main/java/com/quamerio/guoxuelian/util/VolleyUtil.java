/*
 * Wraps a single static Volley queue: init creates it, and requestGet and requestImage build a
 * request, hand it to that queue and pass the answer or the error to the caller's listener. init
 * must run before either request method.
 */
package com.quamerio.guoxuelian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * One Volley request queue for the app (init from the Application), with GET requests for
 * text and pictures whose answers come back to a listener on the main thread.
 */
public class VolleyUtil {

	public interface OnResponseListener {
		void onSuccess(String response);

		void onFail(VolleyError volleyError);
	}

	public interface OnImageResponseListener {
		void onSuccess(Bitmap bitmap);

		void onFail(VolleyError volleyError);
	}

	/**
	 * Null until init runs; a request made before that throws NullPointerException at mQueue.add.
	 */
	private static RequestQueue mQueue;

	public static void init(Context context) {
		// The application context keeps the queue from holding on to whichever Activity called
		// init.
		mQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/**
	 * GET of the url with the params added to its query (params may be null).
	 */
	public static void requestGet(String url, Map<String, String> params,
			final OnResponseListener listener) {
		// With null or empty params the url is used unchanged.
		if (params != null && !params.isEmpty()) {
			Uri.Builder builder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(),
						entry.getValue() == null ? "" : entry.getValue());
			}
			url = builder.build().toString();
		}
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A null listener is allowed; the answer is then dropped.
						if (listener != null) {
							listener.onSuccess(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							listener.onFail(error);
						}
					}
				});
		mQueue.add(request);
	}

	/**
	 * GET of a picture, decoded at full size.
	 */
	public static void requestImage(String url,
			final OnImageResponseListener listener) {
		// Max width and height of 0 turn off scaling, and ARGB_8888 uses 4 bytes per pixel, so a
		// 1000 by 1000 picture takes about 4 MB.
		ImageRequest request = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						if (listener != null) {
							listener.onSuccess(bitmap);
						}
					}
				}, 0, 0, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							listener.onFail(error);
						}
					}
				});
		mQueue.add(request);
	}
}
