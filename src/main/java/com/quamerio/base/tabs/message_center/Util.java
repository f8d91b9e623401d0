package com.quamerio.base.tabs.message_center;

import android.content.Context;

import com.quamerio.apn.client.MessageDB;

public class Util {
	/**
	 * Reuses the existing database instance and only creates one from ctx when none exists yet; a
	 * null ctx is rejected even when an instance exists.
	 */
	public static int getNumOfUnreadMsg(Context ctx, String tabid) throws Exception {
		if(ctx == null)throw new Exception("Invalid Context");
		
		MessageDB messageDB;
		if(MessageDB.getInstance() != null) {
			messageDB =MessageDB.getInstance();
		}else {
			messageDB =MessageDB.getInstance(ctx);
		}
		return messageDB.getNumOfUnreadMsg(tabid);
	}
}
