/*
 * Configures the push starter from Config values: the notification intent, the app ID, and a kick
 * action made of kickAction, an underscore and the app ID.
 */
package com.quamerio.shell.xmappoldx;

import android.content.Context;

import com.ml.utils.Config;
import com.quamerio.apn.client.NotificationStarter;

/**
 * 
 * @Desc 自定义一个Notification 开启器
 *
 */
public class ChatNotificationStarter extends NotificationStarter{

	public ChatNotificationStarter(){
		super.setNotificationIntent(Config.getInstance().getValue(
				"notification_service",""));
		super.setMyAppID(Config.getInstance().getValue(
				"appID",""));
		// For example, kickAction "kick" and appID "42" give "kick_42".
		super.setKickAction(Config.getInstance().getValue(
				"kickAction","")+"_"+Config.getInstance().getValue(
				"appID",""));
	}
	
	/**
	 * 停用推送通知
	 */
	@Override
	public void stopService(Context ctx){
		super.stopService(ctx);
	}
	
}
