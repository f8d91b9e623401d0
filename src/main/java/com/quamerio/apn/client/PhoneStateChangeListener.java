/*
 * Only DATA_CONNECTED leads to connect; disconnecting and all other states are only logged. The
 * listener has an effect only once it is registered with TelephonyManager for data connection
 * changes.
 */
package com.quamerio.apn.client;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Connects the push service when the phone's data connection comes up.
 */
public class PhoneStateChangeListener extends PhoneStateListener {

	private final NotificationService notificationService;

	public PhoneStateChangeListener(NotificationService notificationService) {
		super();
		this.notificationService = notificationService;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		super.onDataConnectionStateChanged(state);
		Log.d("xxx", "onDataConnectionStateChanged() state=" + state);
		if (state == TelephonyManager.DATA_CONNECTED) {
			notificationService.connect();
		}
	}
}
