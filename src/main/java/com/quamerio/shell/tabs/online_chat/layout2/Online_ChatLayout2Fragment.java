package com.quamerio.shell.tabs.online_chat.layout2;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.shell.tabs.online_chat.base.Online_ChatLayoutBaseFragment;

/**
 * Second chat layout; differs from layout1 only in the layout resource names and adds no
 * navigation handling.
 */
public class Online_ChatLayout2Fragment extends Online_ChatLayoutBaseFragment  {
	
	
	FragmentActivity mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mContext is set before the base's onCreate, which already calls the resource getters below.
		mContext=this.getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayout() {
		// Resolved by name at run time; a renamed resource yields 0 instead of a compile error.
		int i = this.getResources().getIdentifier(
				"fragment_tabs_online_chat_layout2_main_view",
				"layout", mContext.getPackageName());
		return i;
	}
	
	
	@Override
	protected int getListViewName() {
		int getIdentifier = this.getResources().getIdentifier(
				"online_chat_list_view",
				"id", mContext.getPackageName());
		return getIdentifier;
	}
	
	@Override
	protected int getIncomingMsgCellLayout() {
		
		
		return mContext.getResources().getIdentifier(
				"adapter_tabs_online_chat_layout2_cell_incoming",
				"layout", mContext.getPackageName());
	}

	@Override
	protected int getOutgoingMsgCellLayout() {
		return mContext.getResources().getIdentifier(
				"adapter_tabs_online_chat_layout2_cell_outgoing",
				"layout", mContext.getPackageName());
	}

}
