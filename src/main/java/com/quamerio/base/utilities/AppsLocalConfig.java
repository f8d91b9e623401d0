/*
 * Stores and reads typed values in private SharedPreferences files, opening the file named
 * fileName on each call. A key must be written and read with the same mode, because the mode
 * decides which typed setter writes the value and which getter reads it back.
 */
package com.quamerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keyed values kept in named local stores (one SharedPreferences file a store name, e.g.
 * "MicroMallloginFile", "cache.data", "tokenFile"). The mode gives the type of the value:
 * 1 int, 2 boolean, 3 float, 4 long, 5 text.
 */
public class AppsLocalConfig {

	/**
	 * These mode numbers are what callers pass in; MainTools passes 2 for booleans and 5 for text.
	 */
	private static final int MODE_INT = 1;
	private static final int MODE_BOOLEAN = 2;
	private static final int MODE_FLOAT = 3;
	private static final int MODE_LONG = 4;
	private static final int MODE_STRING = 5;

	/**
	 * Reads the key from the store in the type of the mode; gives defaultValue when the store has
	 * no value for it.
	 */
	public static Object readConfig(Context context, String fileName,
			String key, Object defaultValue, int mode) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		// contains() is checked first, so defaultValue may be of any type and the typed getters
		// below never see a missing key.
		if (!sp.contains(key)) {
			return defaultValue;
		}
		switch (mode) {
		case MODE_INT:
			// If the key was stored in another type, the typed getter throws ClassCastException.
			return sp.getInt(key, 0);
		case MODE_BOOLEAN:
			return sp.getBoolean(key, false);
		case MODE_FLOAT:
			return sp.getFloat(key, 0f);
		case MODE_LONG:
			return sp.getLong(key, 0L);
		case MODE_STRING:
			return sp.getString(key, null);
		default:
			return defaultValue;
		}
	}

	/**
	 * Writes the value under the key in the type of the mode; a null value removes the key. With
	 * commit true the store is written before this returns, otherwise in the background.
	 */
	public static void saveConfig(Context context, String fileName,
			String key, Object value, int mode, boolean commit) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE).edit();
		if (value == null) {
			// A null value removes the key whatever the mode is.
			editor.remove(key);
		} else {
			switch (mode) {
			case MODE_INT:
				editor.putInt(key, ((Number) value).intValue());
				break;
			case MODE_BOOLEAN:
				// The value must be a Boolean here; a Number given with mode 2 throws
				// ClassCastException.
				editor.putBoolean(key, (Boolean) value);
				break;
			case MODE_FLOAT:
				editor.putFloat(key, ((Number) value).floatValue());
				break;
			case MODE_LONG:
				editor.putLong(key, ((Number) value).longValue());
				break;
			case MODE_STRING:
				editor.putString(key, value.toString());
				break;
			default:
				// An unknown mode with a non-null value writes nothing and neither commits nor
				// applies.
				return;
			}
		}
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
