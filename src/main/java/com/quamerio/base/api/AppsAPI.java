/*
 * Blocking HTTP GET that buffers the whole response body in memory. On Android it must run off the
 * main thread. A non-200 status gives null, and any other failure is thrown to the caller.
 */
package com.quamerio.base.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain network reads used by the image helpers.
 */
public class AppsAPI {

	/**
	 * The bytes a GET of the url answers, or null when the server answers anything but 200.
	 */
	public static byte[] getBytesFromNet(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs on every exit, including the early null return and thrown errors.
			conn.disconnect();
		}
	}
}
