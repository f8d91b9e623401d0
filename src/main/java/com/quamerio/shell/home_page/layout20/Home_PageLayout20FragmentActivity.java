/*
 * Hosts a Home_PageLayout20Fragment as the root fragment, gives it every tab from AppsDataInfo,
 * and on resume jumps to the tab whose id is waiting in the static MainTools.tabID. onCreate
 * builds the root fragment before anything reads it. sendDirectFromNormalTab finds the tab's
 * position and forwards it to the fragment's sendDirect. It does this at once when that tab is
 * already showing, or one second later otherwise. MainTools.tabID, ToFlexiFormList and isRefresh
 * are static fields shared through MainTools.
 */
package com.quamerio.shell.home_page.layout20;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout20FragmentActivity extends AppsFragmentContainerActivity
		implements View.OnClickListener {
	
	/**
	 * Local copy of the tab list, cleared before each refill so repeated loads do not duplicate
	 * entries.
	 */
	private List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// init must come first because loadFragmentList calls rootFragment.setFragmentList.
		init();
		loadFragmentList();		
		test();
		getVersion();
	}

	@Override
	public void init() {
		// Only the first call creates and pushes the root fragment; later calls leave the existing
		// one alone.
		if (rootFragment == null) {
			rootFragment = new Home_PageLayout20Fragment(this,R.id.fragment_content);
			rootFragment.setFragmentListener(this);
			rootFragment.pushRoot(R.id.fragment_content, true,null);
		}
	}

	public void loadFragmentList()
	{
		fragmentList.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this).getAllTabList();
		fragmentList.addAll(list);
		// The fragment receives the list straight from AppsDataInfo, not the fragmentList copy.
		rootFragment.setFragmentList(list);
	}
	
	@Override
	public void onBackPressed() {
		super.back();
	}
	
	@Override
	public void onResume() {
		String tabID = MainTools.tabID;
		// A non-empty tabID means a jump is pending; ToFlexiFormList is set true first so
		// sendDirectFromNormalTab can see it.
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
		// Linear search; the first entry whose id matches wins. For ids [a, b, c] and "b", index
		// is 1. With no match nothing is sent.
		for (int i = 0; i < list1.size(); i++) {
			AppsFragmentInfo fragmentInfo = list1.get(i);
			AppsLog.e("====" +i, "|" + fragmentInfo.getCustomizeTabId());
			if (fragmentInfo.getCustomizeTabId().equals(customizeTabID)) {
				AppsLog.e("====","|" + customizeTabID);
				final Home_PageLayout20Fragment f = (Home_PageLayout20Fragment) rootFragment;
				final int index = i;
				final String ID = customizeTabID;
				// Target tab is already current. A Flexi-Form tab with the flag set is marked
				// "jumptoList" and isRefresh is raised. The flag is then reset and the jump is
				// made at once.
				if (currentFragment!=null&&currentFragment.fragmentInfo!=null&&currentFragment.fragmentInfo.getCustomizeTabId().equals(customizeTabID)) {
					
					if (currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form")&&MainTools.ToFlexiFormList)
					{
						currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
						MainTools.isRefresh = true;
					}
					MainTools.ToFlexiFormList=false;
					f.sendDirect(ID, index, false);
				}else {
					// Otherwise the jump is posted 1000 ms later on this thread's Looper, and
					// ToFlexiFormList is left as it was.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							f.sendDirect(ID, index, false);
						}
					}, 1000);
				}
				
				break;
			}
		}
		// Cleared whether or not a tab matched, so the next onResume does not repeat the jump.
		MainTools.tabID=null;
	}
}
