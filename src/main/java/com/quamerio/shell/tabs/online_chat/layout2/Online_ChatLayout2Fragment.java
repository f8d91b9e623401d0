/*
 * Second chat layout variant that only tells the shared chat base which layout and message cell
 * resources to use. It resolves the layout2 names against the host package at call time, and its
 * list view id name is the same one layout1 uses.
 */
package com.quamerio.shell.tabs.online_chat.layout2;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.quamerio.shell.tabs.online_chat.base.Online_ChatLayoutBaseFragment;

public class Online_ChatLayout2Fragment extends Online_ChatLayoutBaseFragment  {
	
	
	FragmentActivity mContext;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mContext is set here, before the base onCreate calls the resource getters below.
		mContext = (FragmentActivity) activity;
	}

	@Override
	protected int getLayout() {
		// getIdentifier returns 0 when no resource has this name, so a renamed layout shows up
		// here as id 0 rather than as a build error.
		return this.getResources().getIdentifier(
				"fragment_tabs_online_chat_layout2_main_view",
				"layout", mContext.getPackageName());
	}
	
	
	@Override
	protected int getListViewName() {
		return this.getResources().getIdentifier(
				"online_chat_list_view",
				"id", mContext.getPackageName());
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
