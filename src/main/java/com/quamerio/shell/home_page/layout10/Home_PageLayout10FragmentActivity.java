/*
 * Hosts the layout-10 home page and routes jumps to a tab by ID. onCreate builds a
 * Home_PageLayout10Fragment as the root and hands it the tab list that includes More. onResume
 * reads a pending tab ID from the shared static MainTools.tabID and passes it to sendDirect.
 * sendDirectFromNormalTab finds that tab's position in the same list and passes it to the root
 * fragment. It then clears MainTools.tabID.
 */
package com.quamerio.shell.home_page.layout10;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Home_PageLayout10FragmentActivity extends AppsFragmentContainerActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Android requires window features to be requested before any content is added, so this
		// comes before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		rootFragment = new Home_PageLayout10Fragment(this,R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		// The root fragment must be pushed before loadFragmentList, because that step calls
		// setFragmentList on it.
		rootFragment.pushRoot(R.id.fragment_content, true, null);
		loadFragmentList();
		test();
		getVersion();
	}
	
	public void loadFragmentList(){
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		rootFragment.setFragmentList(list);
		
	}
	@Override
	public void onResume() {
			String tabID = MainTools.tabID;
	
			// A non-empty tabID is a pending jump. ToFlexiFormList is raised first so that a
			// Flexi-Form tab already on screen can be sent to its list.
			if (!TextUtils.isEmpty(tabID)) {
				MainTools.ToFlexiFormList = true;
				sendDirect(tabID);

			}

		super.onResume();
	}
	@Override
	public void sendDirectFromNormalTab(String tabID) {

			// The position i found here is passed to the fragment as its index, so this must be
			// the same list that loadFragmentList gave the fragment.
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		
			for (int i = 0; i < list.size(); i++) {
				final AppsFragmentInfo appsFragmentInfo = list.get(i);
				AppsLog.e("====" + i, "|" + appsFragmentInfo.getCustomizeTabId());
				if (appsFragmentInfo.getCustomizeTabId().equals(tabID)) {
					Home_PageLayout10Fragment f = (Home_PageLayout10Fragment) rootFragment;

					int index = i;
					AppsLog.e("====", currentFragment + " |" + tabID);

					// If nothing is shown, or another tab is shown, the fragment pops to root
					// after 1000 ms and selects the tab (shouldDirect true). Otherwise the tab is
					// already open and is told so with shouldDirect false.
					if (currentFragment == null || currentFragment.fragmentInfo == null || !currentFragment.fragmentInfo.getCustomizeTabId().equals(tabID)) {

						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								rootFragment.popToRoot();
								f.sendDirect(tabID, index, true);
							}
						}, 1000);
					} else {
						if(currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form")&&MainTools.ToFlexiFormList) {
							currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
							MainTools.isRefresh = true;
						}
						MainTools.ToFlexiFormList=false;
						f.sendDirect(tabID, index, false);
					}
					// Only the first tab with a matching ID is used.
					break;
				}
		}
		// Cleared whether or not a tab matched, so a later onResume does not repeat the jump.
		MainTools.tabID = null;
	}

	
}
