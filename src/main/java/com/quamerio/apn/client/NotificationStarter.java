/*
 * Receives broadcasts and starts or stops the notification service based on them. It reads the
 * action plus the command, appID and packageName extras. A missing command becomes INIT, and a
 * missing action ends processing. The kick action with SEND_MESSAGE is relayed to an app-specific
 * broadcast. LOGIN starts the service with credentials, and LOGINOUT clears the stored credentials
 * and stops it. INIT either starts or stops the service depending on the network, or, on boot,
 * schedules a repeating alarm that sends the kick action back to this receiver. onReceive must
 * store the context first because isNetworkAvailable reads that field.
 */
package com.quamerio.apn.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ml.utils.Config;

/**
 * This broadcast receiver starts or stops the NotificationService
 * when the phone's boot sequence completes, when the connectivity
 * status changes, and on login/logout commands.
 */
public class NotificationStarter extends BroadcastReceiver {

	private static final String TAG = NotificationStarter.class
			.getSimpleName();
	protected String notificationIntent = "com.quamerio.apn.client.NotificationService";

	protected String kickAction = "com.quamerio_PushNotificationStart_xxx";
	
	public NotificationStarter() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// isNetworkAvailable reads this field rather than a parameter, so it has to be set before
		// any branch below calls it.
		this.context=context;
		String action = intent.getAction();
		String appID=intent.getStringExtra("appID");
		String packageName=intent.getStringExtra("packageName");
		String command=intent.getStringExtra("command");		
		
		// Plain system broadcasts such as boot or connectivity changes carry no command extra, so
		// defaulting to INIT routes them to the last branch.
		if(command==null||command.trim().length()<=0)
			command="INIT";
		if(action==null||action.trim().length()<=0)
			action="NO_ACTION";
		//we skip this broadcast event
		if(action.equalsIgnoreCase("NO_ACTION")){			
			return;
		}
		
		//send the message
		if(action.equalsIgnoreCase(getKickAction()) && command.equalsIgnoreCase("SEND_MESSAGE")){
			// The relay target is built from the configured appID, so with appID "42" the
			// broadcast action is "com.quamerio_send_message_42"; msgID is -1 when the incoming
			// intent has none.
			Config c=Config.getInstance();
			String kickAction = "com.quamerio_send_message_"+c.getValue("appID", null);
			Intent it=new Intent(kickAction);
			it.putExtra("command", "SEND_MESSAGE");
			it.putExtra("msgID", intent.getLongExtra("msgID", -1));
			context.sendBroadcast(it);
			return;
		}
		

		// login
		if (command.equalsIgnoreCase("LOGIN")) {
			// Credentials travel only as extras on the service intent; nothing is written to
			// ProjectDB here.
			String userId = intent.getStringExtra("xmppID");
			String passwd = intent.getStringExtra("xmppPasswd");
			bindService(context, null, null, userId, passwd);
			return;
		}

		if (command.equalsIgnoreCase("LOGINOUT")) {
			// Credentials are cleared by storing empty strings rather than deleting the keys, so
			// later reads get "" instead of null.
			ProjectDB p = ProjectDB.getInstance(context);
			p.putAVPKey("XMPP_USERNAME", "");
			p.putAVPKey("XMPP_PASSWORD", "");
			stopService(context);
			return;
		}

		if (command.equalsIgnoreCase("INIT")) {
			// Either connectivity action leads to the same decision: start the service when a
			// connected network exists, otherwise stop it.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
					|| action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
					|| action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
					|| action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (isNetworkAvailable()) {
					Log.d(TAG, "network is available");
					bindService(context, null, null, null, null);
				} else {
					Log.d(TAG, "network is down");
					stopService(context);
				}
			}else if(action.equals(getKickAction())){
				if (isNetworkAvailable()) {
					Log.d(TAG, "network is available");
					bindService(context, null, null, null, null);
				} else {
					Log.d(TAG, "network is down");
					stopService(context);
				}
			}else if(action.equals(Intent.ACTION_BOOT_COMPLETED)){
				Intent it=new Intent(getKickAction());
				// Request code 0 and the same action give an equal PendingIntent on every boot, so
				// setRepeating replaces the earlier alarm instead of adding a second one.
				PendingIntent pIntent= PendingIntent.getBroadcast(context, 0, it, 0);
				// A trigger time of 0 is already in the past, so the first kick fires immediately
				// and then every 600000 ms.
				AlarmManager	alarm=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				//kick the service every 10 minutes
				alarm.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1000*60*10, pIntent);
			}
		}
	}

	/**
	 * This action names the service that bindService starts and stopService stops; both also
	 * restrict the intent to the caller's own package.
	 */
	public void setNotificationIntent(String intent) {
		notificationIntent = intent;
	}

	public String getNotificationIntent() {
		return notificationIntent;
	}

	public String getMyAppID() {
		return myAppID;
	}

	public void setMyAppID(String myAppID) {
		this.myAppID = myAppID;
	}

	public String getKickAction() {
		return kickAction;
	}

	public void setKickAction(String kickAction) {
		this.kickAction = kickAction;
	}

	protected String myAppID;

	/**
	 * A null active network or one that is not connected both count as unavailable.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();

		if (ni != null && ni.isConnected()) {
			Log.d("NotificationStarter","Network is available");
			return true;
		}

		Log.d("NotificationStarter","Network is not available");
		return false;
	}

	private Context context;

	/**
	 * Only id and passwd go onto the intent, and they are null when called from the INIT paths;
	 * the context field is replaced by newContext before starting.
	 */
	public void bindService(Context newContext, String appID, String packageName, String id,
			String passwd) {
		// Update to the new context.
		Intent i = new Intent(getNotificationIntent());
		i.putExtra("xmppID", id);
		i.putExtra("xmppPasswd", passwd);
		i.setPackage(newContext.getPackageName());
		context=newContext;
		context.startService(i);
	}
	
	public void stopService(Context ctx) {
		// A null context makes this a no-op instead of throwing.
		if(ctx==null)
			return;
		
		Intent i=new Intent(getNotificationIntent());
		i.setPackage(ctx.getPackageName());
		Log.d(TAG, "Stop the service");
		ctx.stopService(i);
	}
}
