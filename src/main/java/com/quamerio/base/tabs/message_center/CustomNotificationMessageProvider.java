/*
 * Extends the notification message provider with progress bars for messages, stored by message id
 * in a list that is created on the first add. Changing a message's status or deleting it removes
 * that message's bar before the parent's own handling runs. A caller that needs a bar must
 * therefore set the status first and add the bar afterwards.
 */
package com.quamerio.base.tabs.message_center;

import android.content.Context;
import android.widget.ProgressBar;

import com.quamerio.apn.client.NotificationMessageProvider;

public class CustomNotificationMessageProvider extends NotificationMessageProvider{

	private ProgressBarList pList;

	public CustomNotificationMessageProvider(Context ctx, String _tabID, boolean isAscending) {
		super(ctx, _tabID, isAscending);
	}
	
	/**
	 * Returns null while no bar has been added or the list is empty.
	 */
	public ProgressBar findProgressBarById(long id){
		if(pList != null && pList.getSize()>0)
			return pList.findProgressBarById(id);
		else
			return null;
	}

	public void progressBarListDebug() {
		if(pList!=null)
			pList.debug();
		
	}

	public void addProgressBar(long id, ProgressBar pb) {
		// Negative ids and null bars are ignored.
		if(id < 0 || pb == null)
			return;
		if(pList == null)
			pList = new ProgressBarList();
		this.pList.putProgressBar(id, pb);
	}
	
	public void deleteProgressBar(long id){
		if(id < 0 || pList == null)
			return;
		this.pList.deleteProgressBar(id);
	}
	
	@Override
	synchronized public  void setMessageStatus(long id, int status){
		this.deleteProgressBar(id);
		super.setMessageStatus(id, status);
	}

	@Override
	synchronized public void deleteMessageById(long id) {
		this.deleteProgressBar(id);
		super.deleteMessageById(id); 
	}



}
