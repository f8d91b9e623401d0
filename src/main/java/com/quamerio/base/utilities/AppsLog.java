/*
 * Four wrappers that pass tag and message to android.util.Log only while the public isDebug flag
 * is true; setting it to false anywhere silences every later call.
 */
package com.quamerio.base.utilities;

import android.util.Log;

/**
 * The app's log, written to the Android log while isDebug is true.
 */
public class AppsLog {

	public static boolean isDebug = true;

	public static void e(String tag, String msg) {
		if (isDebug) {
			// String.valueOf turns a null message into "null".
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (isDebug) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
