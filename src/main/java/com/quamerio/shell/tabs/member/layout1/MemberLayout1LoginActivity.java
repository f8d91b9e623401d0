/*
 * Hosts the member screens as a container activity whose root fragment is a MemberLayout1Fragment
 * placed in fragment_content. It listens for the "member" plus app ID broadcast, which the
 * register screen sends after a successful sign-up when MainTools.MicromallLogin is set. On
 * receiving it, the activity clears that flag and closes itself. The receiver is registered in
 * onCreate and removed in onDestroy.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;

public class MemberLayout1LoginActivity extends MemberLayout1ContainerActivity{

	private BroadcastReceiver circleBroadcastReceiver;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the fragment is pushed, so a broadcast from the register screen inside
		// this activity is caught.
		RegisterReceiverBroadcast();
		rootFragment = new MemberLayout1Fragment(this, R.id.fragment_content);
		AppsFragmentInfo mAppsFragmentInfo = MainTools.getMemberAppsFragmentInfo(this);
		if (mAppsFragmentInfo == null) {
			finish();	
		}
		rootFragment.fragmentInfo = mAppsFragmentInfo;
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
	}
	
	public void RegisterReceiverBroadcast() {
		if (circleBroadcastReceiver == null) {
			circleBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Clearing the flag makes later registrations pop back instead of broadcasting
					// again.
					MainTools.MicromallLogin = false;
					MemberLayout1LoginActivity.this.finish();
				}
			};
		}
		String memberaction = "member"
				+ AppsProjectInfo.getInstance(this).appID;

		IntentFilter filter = new IntentFilter();
		filter.addAction(memberaction);
		this.registerReceiver(circleBroadcastReceiver, filter);
	}
	
	public void unRegisterReceiverBroadcast() {
		try {
			// Wrapped because unregistering a receiver that is not registered throws
			// IllegalArgumentException.
			this.unregisterReceiver(circleBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		unRegisterReceiverBroadcast();
		super.onDestroy();
	}
}
