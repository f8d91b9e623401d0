/*
 * Hosts a Home_PageLayout21Fragment as the root fragment and routes to a tab named by the static
 * MainTools.tabID when the activity resumes. The root fragment is created and pushed in onCreate
 * before loadFragmentList hands it the tab list. sendDirectFromNormalTab finds the tab's position
 * in getAllTabList. If that tab is already current, the fragment's sendDirect is called at once
 * with false. Otherwise, after one second, the fragment stack is popped to root and sendDirect is
 * called with true.
 */
package com.quamerio.shell.home_page.layout21;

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

public class Home_PageLayout21FragmentActivity extends
		AppsFragmentContainerActivity{

	/**
	 * Holds the home-page tabs, while the root fragment is given a different list.
	 */
	private List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Created on every onCreate and pushed as root before loadFragmentList, which calls
		// setFragmentList on it.
		rootFragment = new Home_PageLayout21Fragment(this,
				R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
		loadFragmentList();
		test();
		getVersion();
	}

	public void loadFragmentList() {
		fragmentList.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this)
				.getHomePageTabList();
		List<AppsFragmentInfo> listnomore = AppsDataInfo.getInstance(this)
				.getAllTabWithMoreList();
		fragmentList.addAll(list);
		// The fragment gets the getAllTabWithMoreList result, not the home-page list kept above.
		rootFragment.setFragmentList(listnomore);
	}

	@Override
	public void onResume() {
		String tabID = MainTools.tabID;
		// A pending tab id triggers a jump, with ToFlexiFormList set true first so the Flexi-Form
		// check below can use it.
		if (!TextUtils.isEmpty(tabID)) {
			MainTools.ToFlexiFormList=true;
			sendDirect(tabID);
		}
		super.onResume();
	}

	@Override
	public void sendDirectFromNormalTab(String customizeTabID) {
		List<AppsFragmentInfo> list1 = AppsDataInfo.getInstance(this)
				.getAllTabList();
		// index is the match's position in getAllTabList, e.g. ids [a, b] and "b" gives 1. With no
		// match nothing is sent.
		for (int i = 0; i < list1.size(); i++) {
			AppsFragmentInfo fragmentInfo = list1.get(i);
			AppsLog.e("====" +i, "|" + fragmentInfo.getCustomizeTabId());
			if (fragmentInfo.getCustomizeTabId().equals(customizeTabID)) {
				AppsLog.e("====",currentFragment +" |" + customizeTabID);
				final Home_PageLayout21Fragment f = (Home_PageLayout21Fragment) rootFragment;
				final int index = i;
				final String ID = customizeTabID;
				// Target already current: mark a Flexi-Form tab "jumptoList" when the flag is set,
				// reset the flag, and send immediately with false.
				if (currentFragment!=null&&currentFragment.fragmentInfo!=null&&currentFragment.fragmentInfo.getCustomizeTabId().equals(customizeTabID)) {
					if (currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form")&&MainTools.ToFlexiFormList) {
						currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
						MainTools.isRefresh = true;
					}
					MainTools.ToFlexiFormList=false;
					f.sendDirect(ID, index, false);
				}else {
					// Otherwise wait 1000 ms, pop back to the root fragment, then send with true.
					// The flag is not reset on this path.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							rootFragment.popToRoot();
							f.sendDirect(ID, index, true);
						}
					}, 1000);
				}
				break;
			}
		}
		// Cleared on every call so the jump is not repeated on the next resume.
		MainTools.tabID=null;
	}
}
