/*
 * Hosts the layout-11 home page, like the layout-10 host. It creates a Home_PageLayout11Fragment
 * as root and gives it the tab list that includes More. It keeps its own copy of the home-page
 * tabs. onResume takes a pending MainTools.tabID and sends it through sendDirect.
 * sendDirectFromNormalTab finds the tab's position among all tabs and asks the fragment to open
 * it, pass it to More, or leave it, then clears MainTools.tabID.
 */
package com.quamerio.shell.home_page.layout11;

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

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout11FragmentActivity extends
		AppsFragmentContainerActivity {

	/**
	 * Refilled from the home-page tab list by loadFragmentList.
	 */
	private List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		rootFragment = new Home_PageLayout11Fragment(this,
				R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
		// Needs rootFragment already built and pushed, because it calls setFragmentList on it.
		loadFragmentList();
		test();
		getVersion();
	}
	
	public void loadFragmentList(){
		// Clearing first keeps repeated calls from duplicating entries.
		fragmentList.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this).getHomePageTabList();
		List<AppsFragmentInfo> list_navi = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		
		fragmentList.addAll(list);
		// The fragment gets the list that includes More. Its select and sendDirect index into this
		// list.
		rootFragment.setFragmentList(list_navi);
		
	}

	@Override
	public void onResume() {
			String tabID = MainTools.tabID;
	
			// A non-empty pending ID triggers a jump. ToFlexiFormList lets an already open
			// Flexi-Form tab be sent back to its list.
			if (!TextUtils.isEmpty(tabID)) {
				MainTools.ToFlexiFormList = true;
				sendDirect(tabID);

			}

		super.onResume();
	}
	@Override
	public void sendDirectFromNormalTab(String tabID) {

			// The position comes from getAllTabList, but the fragment compares it with its own
			// list, sending indexes of 4 or more through More when that list has over five
			// entries.
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this).getAllTabList();
		
			for (int i = 0; i < list.size(); i++) {
				final AppsFragmentInfo appsFragmentInfo = list.get(i);
				AppsLog.e("====" + i, "|" + appsFragmentInfo.getCustomizeTabId());
				if (appsFragmentInfo.getCustomizeTabId().equals(tabID)) {
					Home_PageLayout11Fragment f = (Home_PageLayout11Fragment) rootFragment;

					int index = i;
					AppsLog.e("====", currentFragment + " |" + tabID);

					// If another tab or nothing is shown, the fragment pops to root after 1000 ms
					// and selects the tab. Otherwise it is told the tab is already open.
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

						// Only a Flexi-Form tab reached while ToFlexiFormList is set gets the
						// "jumptoList" flag and a refresh.
						if(currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form")&&MainTools.ToFlexiFormList) {

							currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
							MainTools.isRefresh=true;
						}
						MainTools.ToFlexiFormList=false;
						f.sendDirect(tabID, index, false);
					}
					break;
				}

		}
		// Cleared whether or not a tab matched, so the jump is not replayed on the next resume.
		MainTools.tabID = null;
	}
}
