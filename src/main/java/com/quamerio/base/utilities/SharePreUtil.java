/*
 * Keeps one private preferences file in a static field that init must fill before any other call.
 * Until init runs, sp is null and every get or put throws a NullPointerException. Each write goes
 * through commit, so the call blocks until the file is written. put and get choose the typed
 * accessor from the runtime type of the value or of the default.
 */
package com.quamerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences of the app opened once at start (init, from the Application), for the
 * splash cache and the points sync flags.
 */
public class SharePreUtil {

	private static final String FILE_NAME = "share_pre";

	/**
	 * Filled once by init from the application context, so this static field holds no activity.
	 */
	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public static String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public static void putLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public static long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	/**
	 * Stores the value by its type: Boolean, Integer, Float, Long, anything else as text.
	 */
	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	/**
	 * Reads the value in the type of the default.
	 */
	public static Object get(String key, Object defValue) {
		if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		}
		// A String or null default reads text. A key stored under another type makes getString
		// throw ClassCastException: for example, get(k, "1") after put(k, 1).
		return sp.getString(key, defValue == null ? null : defValue.toString());
	}
}
