/*
 * getInstance loads the properties once under the class lock and caches the instance. The Context
 * needed to open the raw resource comes from ActivityThread.currentApplication, which is called
 * through reflection. If reading fails, the properties stay empty and every getValue returns its
 * default.
 */
package com.ml.utils;

import android.content.Context;
import android.util.Log;

import com.quamerio.apn.client.R;

import java.io.InputStream;
import java.util.Properties;

/**
 * The push settings (xmppHost, xmppPort, xmppDomain, apiKey, appID, t_host, upload_image_uri,
 * kickAction, ...), read once from the raw resource androidpn (res/raw/androidpn.properties).
 * Callers hold no Context here, so the settings are read through the running application.
 */
public class Config {

	private static Config instance;

	private Properties props = new Properties();

	private Config(Context ctx) {
		InputStream in = null;
		try {
			in = ctx.getResources().openRawResource(R.raw.androidpn);
			props.load(in);
		} catch (Exception e) {
			// The failure is only logged. The instance is still cached with whatever was loaded
			// before the error, and later calls do not read the file again.
			Log.e("Config", "unable to read the androidpn settings", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * The settings are read on the first call; until an application runs there is nothing to read
	 * them from and every value is its default.
	 */
	public static synchronized Config getInstance() {
		// synchronized, so two first calls on different threads do not both read the file.
		if (instance == null) {
			Context ctx = currentApplication();
			if (ctx == null) {
				// This empty instance is not cached, so a later call made once an application is
				// running still reads the settings.
				return new Config();
			}
			instance = new Config(ctx);
		}
		return instance;
	}

	private Config() {
	}

	/**
	 * The value of the key, or defaultValue when the key is missing.
	 */
	public String getValue(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}

	private static Context currentApplication() {
		try {
			// currentApplication is a hidden static method, reached only through reflection. Any
			// failure, or a null result, makes getInstance return empty settings.
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
