/*
 * AsyncTask that builds a GET URL from a server address, the function name and the parameters,
 * then reads the body as UTF-8 on a background thread. onPostExecute hands the body, or null on
 * any failure, to the listener on the main thread. The server address is fixed when the task is
 * constructed.
 */
package com.quamerio.base.api;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.quamerio.base.vo.AppsDataInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls one server function, tabs_NAME.action under the server's wc_mg path, off the main thread.
 * The parameters are "key=value" texts; the listener gets the answer on the main thread.
 */
public class AppsCallFunction extends AsyncTask<String, Void, String> {

	private String functionName;
	private OnFunctionResule listener;
	private String server;

	public AppsCallFunction(String functionName, OnFunctionResule listener) {
		this.functionName = functionName;
		this.listener = listener;
		// the callers are fragments; the server address is read from their activity's data info
		Context context = listener instanceof Fragment ? ((Fragment) listener).getActivity() : null;
		// A listener that is not a fragment, or a fragment not attached to an activity, leaves
		// server null, so the call answers null.
		if (context != null) {
			server = AppsDataInfo.getInstance(context).getServer();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		if (server == null) {
			return null;
		}
		StringBuilder url = new StringBuilder(server);
		// Example: function getPointsSet with params a=1 and b=2 gives
		// SERVER/wc_mg/tabs_getPointsSet.action?a=1&b=2, with each parameter appended as given.
		url.append("/wc_mg/tabs_").append(functionName).append(".action");
		for (int i = 0; params != null && i < params.length; i++) {
			url.append(i == 0 ? "?" : "&").append(params[i]);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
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
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			// Called with null on failure as well, so a failed call is reported too.
			listener.onCallResult(functionName, result);
		}
	}
}
