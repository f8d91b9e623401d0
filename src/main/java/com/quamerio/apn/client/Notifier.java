/*
 * Shows a status-bar notification for an incoming message, gated by settings read from the shared
 * ProjectDB instance. That instance must already exist, because getInstance() without a context
 * returns it as is. Tapping the notification opens the launch intent of the package named by
 * Config's main_activity_name, with tabID added. Messages arriving within ten seconds of a group's
 * first message reuse one notification id and raise its displayed number. Only the first message
 * in a group gets sound and vibration. Any failure while building or posting is logged and
 * swallowed.
 */
package com.quamerio.apn.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ml.utils.Config;

import java.util.Random;

public class Notifier {
	private static final String LOGTAG = LogUtil.makeLogTag(Notifier.class);
	private static final Random random = new Random(System.currentTimeMillis());

	private Context context;
	private NotificationManager notificationManager;
	/**
	 * These grouping counters are static, so every Notifier instance shares one current group.
	 */
	private static int count =0  ;
	private static long receiveTime =0l;
	private static int noticeId =0;
	
	public Notifier(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(String notificationId, String apiKey, String title,
			String message, String uri ,String tabID) {
		if (isNotificationEnabled()) {
			Notification notification = null;
			
			if(isNotificationToastEnabled()){

				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
			notification = new Notification();
			// The icon resource comes from the NOTIFICATION_ICON setting and is 0 when that key is
			// missing or not an integer.
			notification.icon = getNotificationIcon();

			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notification.when = System.currentTimeMillis();
			notification.tickerText = title;
			Intent intent = null;
			Config c = Config.getInstance();
				String messHandler = c.getValue("main_activity_name", null);
				try {
				    // When no launch intent is found, the null result fails at putExtra, and the
				    // catch below logs it, so no notification is posted.
				    intent = context.getPackageManager().getLaunchIntentForPackage(
				    		messHandler); 
				    intent.putExtra("tabID", tabID);

					/* Messages arriving within 10 seconds share one notification and a counter */
				    if (count == 0) {
						count ++;
						receiveTime = System.currentTimeMillis();
						noticeId = random.nextInt();
						if (isNotificationSoundEnabled())
							notification.defaults |= Notification.DEFAULT_SOUND;
						if (isNotificationVibrateEnabled())
							notification.defaults |= Notification.DEFAULT_VIBRATE;
					}else {
						long currentTime = System.currentTimeMillis();
						// Example: first message at t=0 gives count 1 and a new id; a second at
						// t=4s has 4000 ≤ 10000, so count becomes 2 on the same id with no sound;
						// a third at t=12s exceeds 10000 and starts a new group with count 1.
						// receiveTime is not updated for grouped messages, so the window is
						// measured from the group's first message.
						if (currentTime - receiveTime > 1000 * 10) {
							noticeId = random.nextInt();
							count = 0;
							count ++;
							receiveTime = System.currentTimeMillis();
							if (isNotificationSoundEnabled())
								notification.defaults |= Notification.DEFAULT_SOUND;
							if (isNotificationVibrateEnabled())
								notification.defaults |= Notification.DEFAULT_VIBRATE;
						}else {
							count ++ ;
						}
					}
					notification.number = count;
					Log.i("tag--", count+"--"+noticeId+"--"+(System.currentTimeMillis() - receiveTime ));
				    // Using noticeId as the request code together with FLAG_UPDATE_CURRENT makes
				    // the latest message's tabID replace the extras of the group's earlier
				    // PendingIntent.
				    PendingIntent contentIntent = PendingIntent.getActivity(context, noticeId,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(context, title,
							message, contentIntent);

					notificationManager.notify(noticeId, notification);
				} catch (Exception ex) {
					Log.e("xxx", "Error to launch the main package:"+messHandler);
				}
		}
	}
	/**
	 * The appID string itself is used as the broadcast action; a null or blank appID sends
	 * nothing.
	 */
	private void kickTargetApp(String appID){		
		//Broadcast to the target app
		if(appID==null||appID.trim().length()<=0)
			return;
		 
			String kickAction = appID ;
			Intent it=new Intent(kickAction);
			it.putExtra("text", "1");
			context.sendBroadcast(it);		
			Log.d("xxx", "Kicked app:"+appID);		
	}

	private int getNotificationIcon() {		
		return ProjectDB.getInstance().getAVPValueInt("NOTIFICATION_ICON", 0);
	}

	/**
	 * When a key is missing or unparsable, notifications, sound and vibration default to on, and
	 * the toast defaults to off.
	 */
	private boolean isNotificationEnabled() {
		return ProjectDB.getInstance().getAVPValueBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
	}

	private boolean isNotificationSoundEnabled() {
		return ProjectDB.getInstance().getAVPValueBoolean("SETTINGS_SOUND_ENABLED", true);
	}

	private boolean isNotificationVibrateEnabled() {
		return ProjectDB.getInstance().getAVPValueBoolean("SETTINGS_VIBRATE_ENABLED", true);
	}
	private boolean isNotificationToastEnabled(){
		return ProjectDB.getInstance().getAVPValueBoolean("SETTINGS_TOAST_ENABLED", false);
	}

}
