/*
 * Adds to the notification message provider a lazily created ProgressBarList keyed by message row
 * ID. A message's bar is removed whenever its status is set or the message is deleted.
 */
package com.quamerio.shell.xmappoldx;

import android.content.Context;
import android.widget.ProgressBar;

import com.quamerio.apn.client.NotificationMessageProvider;

public class CustomNotificationMessageProvider extends NotificationMessageProvider {

	private ProgressBarList pList;
	public CustomNotificationMessageProvider(Context ctx, String _tabID,
			boolean isAscending) {
		super(ctx, _tabID, isAscending);
	}

	public ProgressBar findProgressBarById(long id){
		if(pList != null && pList.getSize() > 0){
			return pList.findProgressBarById(id);
		}
		return null;
	}
	
	public void progressBarListDebug(){
		if(pList != null){
			pList.debug();
		}
	}
	
	public void addProgressBar(long rowID, ProgressBar pBar){
		// Negative row IDs and null bars are ignored. The list is created on the first valid add,
		// so lookups before that return null.
		if(rowID >= 0 && pBar != null){
			if(pList == null){
				pList = new ProgressBarList();
			}
			pList.putProgressBar(rowID, pBar);
		}
	}
	
	public void deleteProgressBar(long rowid){
		if(rowid >= 0 && pList != null){
			pList.deleteProgressBar(rowid);
		}
	}
	
	@Override
	public synchronized void setMessageStatus(long id, int newStatus) {
		// The bar is dropped before the parent updates the status, both inside this synchronized
		// method.
		deleteProgressBar(id);
		super.setMessageStatus(id, newStatus);
	}

	@Override
	public synchronized void deleteMessageById(long id) {
		deleteProgressBar(id);
		super.deleteMessageById(id);
	}
	
	
	
}
