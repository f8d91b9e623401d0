// Stand-in for LocationClient of the Baidu location SDK, which no package registry serves.
// This machine has no GPS: the position reported is a setting. It is read, at each report, from
// the system properties "baidu.location.latitude" and "baidu.location.longitude" (degrees), else
// from the same keys in a "baidu-location.properties" file on the class path, else the fixed
// point 31.2304, 121.4737. Reports go to the registered listeners on the main thread: one soon
// after start, one after each requestLocation while started, and every scan span (when it is at
// least 1000 ms) until stop.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

	private static final double DEFAULT_LATITUDE = 31.2304;
	private static final double DEFAULT_LONGITUDE = 121.4737;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mScan = new Runnable() {
		@Override
		public void run() {
			report();
			if (mStarted && mOption.mScanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.mScanSpan);
			}
		}
	};

	private final Runnable mOnce = new Runnable() {
		@Override
		public void run() {
			report();
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.mOption = option;
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mHandler.post(mScan);
	}

	/** Returns 0 when a report will follow, 1 when the client is not started. */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		mHandler.post(mOnce);
		return 0;
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mScan);
		mHandler.removeCallbacks(mOnce);
	}

	private void report() {
		if (!mStarted) {
			return;
		}
		Properties file = new Properties();
		InputStream in = LocationClient.class.getResourceAsStream("/baidu-location.properties");
		if (in != null) {
			try {
				file.load(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		BDLocation location = new BDLocation(
				setting("baidu.location.latitude", file, DEFAULT_LATITUDE),
				setting("baidu.location.longitude", file, DEFAULT_LONGITUDE));
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private static double setting(String key, Properties file, double fallback) {
		String value = System.getProperty(key, file.getProperty(key));
		if (value == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
