/*
 * On each broadcast it asks ConnectivityManager for the active network instead of reading the
 * intent's extras. When that network is connected, it calls connect on the NotificationService it
 * was built with. Because of this, it may call connect more than once for the same network.
 */
package com.quamerio.apn.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Asks the push service to connect when the network is up. A lost network needs nothing here: the
 * XMPP connection reports its own loss (or its keep-alive ping fails) and XmppManager reconnects
 * from there.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private NotificationService notificationService;

	public ConnectivityReceiver(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active. A network that exists but is not
		// yet connected is handled the same way and only logged.
		if (networkInfo != null && networkInfo.isConnected()) {
			Log.d("xxx", "ConnectivityReceiver: network connected");
			notificationService.connect();
		} else {
			Log.d("xxx", "ConnectivityReceiver: network unavailable");
		}
	}
}
