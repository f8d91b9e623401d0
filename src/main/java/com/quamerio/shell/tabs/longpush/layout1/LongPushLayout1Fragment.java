/*
 * Message list for long push notifications in which tapping a row opens that message's detail
 * screen and marks it as read.
 */
package com.quamerio.shell.tabs.longpush.layout1;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.tabs.message_center.Message_CenterLayoutBaseFragment;

import java.util.Calendar;

/**
 * <p>Description:Long push Message</p>
 *
 */
public class LongPushLayout1Fragment extends Message_CenterLayoutBaseFragment {

	
	
	@Override
	protected void setListViewOnClickListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View selView,
					int position, long id) {
				// Taps do nothing when the list has no detail view or no message at the position.
				if(isHaveDetailView() == false) {
					return;
				}
				Calendar beginTime = Calendar.getInstance();
				NotificationMessage message = messProvider.getMessageAtPos(position);
				if(message == null) {
					return;
				}
				
				
				LongPushLayout1FragmentDetail msgDetail = new LongPushLayout1FragmentDetail();
				msgDetail.setMessage(message);
				
				pushNext(msgDetail, true);
				
				Calendar endTime = Calendar.getInstance(); 
				Log.i("xxx", "time spend:" + (endTime.getTimeInMillis() - beginTime.getTimeInMillis()));
				
				// The selection is stored, the message is marked read and the adapter is
				// refreshed, so the row redraws with its new read state.
				lastSelectedView = selView;
				lastSelectedPos = position;
				////LONG PUSH: Update read flag
				messProvider.setMessageRead(position, true);
				listAdapter.notifyDataSetChanged();
			}
			
		});
	}
	
	

}
