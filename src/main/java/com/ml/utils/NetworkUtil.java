/*
 * Reads kickAction and appID from Config on every call. Because of setPackage, the broadcast
 * reaches only receivers in this app's own package.
 */
package com.ml.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Network helpers of the push client.
 */
public class NetworkUtil {

	/**
	 * Sends the kick broadcast ("kickAction_appID" of the push settings) that the notification
	 * starter of this app answers by starting the push service.
	 */
	public static void kickStartNotificationService(Context ctx) {
		Config c = Config.getInstance();
		String kickAction = c.getValue("kickAction", null) + "_" + c.getValue("appID", null);
		Intent it = new Intent(kickAction);
		it.setPackage(ctx.getPackageName());
		ctx.sendBroadcast(it);
	}
}
