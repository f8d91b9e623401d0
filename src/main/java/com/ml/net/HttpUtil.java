/*
 * Builds the URL from the host and timeout of TServer's instance and reads the whole body as
 * UTF-8. A JSONP wrapper such as cb({...}) is cut down to its inner text; a body that already
 * starts with { or [ is returned as it is.
 */
package com.ml.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of a JSONP web action on the host of the TServer in use.
 */
public class HttpUtil {

	/**
	 * GETs path (an action path with its query, e.g. "/wc_mg/x.action?jsoncallback=?&a=1") from
	 * the TServer's host and returns the JSON inside the callback wrapper. Throws when the host
	 * does not answer 200.
	 */
	public static String getHttpJson(String path) throws Exception {
		TServer server = TServer.getInstance();
		URL url = new URL("http://" + server.getHost() + path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The same timeout in ms limits both connecting and each read.
		conn.setConnectTimeout(server.getTimeout());
		conn.setReadTimeout(server.getTimeout());
		try {
			if (conn.getResponseCode() != 200) {
				throw new Exception("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4 * 1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			// trim removes surrounding whitespace or a trailing newline, which would otherwise
			// defeat the startsWith and endsWith checks below.
			String body = out.toString("UTF-8").trim();
			int open = body.indexOf('(');
			// Unwraps only text that does not already look like JSON and ends in ')': cb({"a":1})
			// becomes {"a":1}, cutting from the first '(' to the last character.
			if (!body.startsWith("{") && !body.startsWith("[") && open >= 0 && body.endsWith(")")) {
				body = body.substring(open + 1, body.length() - 1);
			}
			return body;
		} finally {
			// disconnect runs on both the error path and the success path.
			conn.disconnect();
		}
	}
}
