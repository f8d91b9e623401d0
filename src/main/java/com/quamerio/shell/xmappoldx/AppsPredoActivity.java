/*
 * Prepares background work when opened: it shows no title bar, clears the open-timeout flag, saves
 * OpenCache as true in cache.data, starts the chat notification and location services, and trims
 * the cachedImages cache on a separate thread.
 */
package com.quamerio.shell.xmappoldx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.utilities.AppsDeviceUtil;
import com.quamerio.base.utilities.AppsLocalConfig;

public class AppsPredoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initApp();
	}

	public void initApp() {

		AppsConstants.isOpenTimeOut = "false";
		AppsLocalConfig.saveConfig(getApplicationContext(), "cache.data",
				"OpenCache", Boolean.valueOf(true),
				2, true);

		Intent intent = new Intent();
		intent.setClass(this, ChatNotificationService.class);
		startService(intent);

		Intent locationIntent = new Intent();
		locationIntent.setClass(this, AppsLocationService.class);
		Log.i("AppsPredoActivity", "initApp: 启动定位服务");
		// Starting an already running AppsLocationService reaches its onStart again, which only
		// requests a fresh fix instead of rebuilding the SDK objects.
		startService(locationIntent);

		// Cache trimming runs off the main thread so onCreate returns without waiting for it; 20
		// is passed as the limit for cachedImages.
		Thread thread = new Thread() {
			public void run() {
				AppsDeviceUtil.getInstance().checkCacheSpaceLimit(AppsPredoActivity.this,
						"cache.data", "cachedImages", 20);
			};

		};
		thread.start();
	}

	/**
	 * Returns the tabID extra of the intent that started this activity, or null when it has none.
	 */
	public String isFromPushNotification() {
		String tabId = getIntent().getStringExtra("tabID");
		return tabId;
	}
}
