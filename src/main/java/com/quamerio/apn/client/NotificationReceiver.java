/*
 * Compares each broadcast's action with the DEVICE_TOKEN value stored in ProjectDB. A match has
 * its id, apiKey, title, message, uri and tabID extras passed to a new Notifier; missing extras
 * are passed as null.
 */
package com.quamerio.apn.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the broadcast NotificationPacketListener sends for a pushed message (its action is the
 * device token) and shows the message as a notification through Notifier.
 */
public final class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The token is read again on every broadcast, so a token changed in the database applies
		// from the next message on.
		String deviceToken = ProjectDB.getInstance(context).getAVPValue("DEVICE_TOKEN");
		Log.d("xxx", "NotificationReceiver action=" + action);
		// Any other action, or a null action or token, is logged and ignored.
		if (action != null && action.equals(deviceToken)) {
			String notificationId = intent.getStringExtra("NOTIFICATION_ID");
			String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
			String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
			String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
			String notificationUri = intent.getStringExtra("NOTIFICATION_URI");
			String tabID = intent.getStringExtra("tabID");

			Notifier notifier = new Notifier(context);
			notifier.notify(notificationId, notificationApiKey, notificationTitle,
					notificationMessage, notificationUri, tabID);
		}
	}
}
