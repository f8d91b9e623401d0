/*
 * Typed put and get on the share_data preferences file, opened from the context passed to each
 * call, so no setup call is needed first. put picks the editor method from the value's runtime
 * type and commits synchronously. get picks the reader from the type of the default.
 */
package com.quamerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the switches the server sends for the app (hidden buttons, hidden shop car) in the
 * app's shared preferences. A value is stored by its type and read back in the type of the
 * default given.
 */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "share_data";

	public static void putDataToSp(Context context, String key, Object object) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object == null) {
			// A null value removes the key, so a later read returns the default.
			editor.remove(key);
		} else {
			editor.putString(key, object.toString());
		}
		editor.commit();
	}

	public static Object getDataToSp(Context context, String key,
			Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A String or null default reads text. Reading a key that was stored as another type
		// throws ClassCastException.
		return sp.getString(key, defaultObject == null ? null : defaultObject
				.toString());
	}
}
