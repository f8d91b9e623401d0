/*
 * Reconnects the XMPP session when this app's reconnect broadcast arrives. The action must be
 * "com.quamerio_reconnect_" plus Config's appID, compared ignoring case; every other action is
 * ignored. An existing manager is disconnected and then reconnected, with exceptions printed.
 * Without a manager, a new one is built from the notification service and connected.
 */
package com.quamerio.apn.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ml.utils.Config;

/**
 * Reconnects the XMPP connection when the reconnect broadcast for this app is received.
 */
public final class ReConnectXmmppReceiver extends BroadcastReceiver {

	private Handler handler = new Handler() {
	};
	private XmppManager xmppManager;
	private NotificationService notificationService;

	public ReConnectXmmppReceiver(XmppManager xmppManager, NotificationService notificationService) {

		this.xmppManager = xmppManager;
		this.notificationService = notificationService;
	}

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("ReConnectXmmppReceiver", " ==getonReceive"+intent.getAction());
				String action=intent.getAction();				
				if(action==null||action.trim().length()<=0)
					return;
				Config c = Config.getInstance(); 
				String kickAction = "com.quamerio_reconnect_"+c.getValue("appID", null);
				Log.i("ReConnectXmmppReceiver", " ==kickAction"+kickAction);
				if(action.equalsIgnoreCase(kickAction)) {
					if(xmppManager!=null){
						try {
							Log.i("ReConnectXmmppReceiver", "ReConnectXmmpp");
							xmppManager.disconnect();
							xmppManager.reconnect();							
						}catch (Exception e) {
							e.printStackTrace();
						}																	
					}else{
						if(notificationService!=null){
							// The new manager is kept in the field, so the next matching broadcast
							// takes the disconnect-and-reconnect path.
							xmppManager = new XmppManager(notificationService);
							xmppManager.connect();
						}else{
							Log.i("notificationService---", "notificationService  \u03aa\ufffd\ufffd");
						}
						
						Log.i("xmppManager---", "xmppManager  \u03aa\ufffd\ufffd");
					}
				}
		}

}
