/*
 * Hosts the layout-18 home page with a Home_PageLayout18Fragment as root, hands that fragment the
 * full tab list from AppsDataInfo, and on resume jumps to any tab whose ID was left in
 * MainTools.tabID. The jump finds the tab's position in the full tab list, then switches at once
 * if that tab is already showing, or pops to the root page first.
 */
package com.quamerio.shell.home_page.layout18;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout18FragmentActivity extends AppsFragmentContainerActivity {
	/**
	 * Keeps only the home-page tabs, while the root fragment receives the fuller list that
	 * includes "more" entries.
	 */
	private List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadFragmentList();
		test();
		getVersion();
	}
	@Override
	public void init() {
		rootFragment = new Home_PageLayout18Fragment(this,R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
	}

	/**
	 * rootFragment must already be set when this runs, since the tab list is passed to it.
	 */
	public void loadFragmentList(){
		fragmentList.clear();
		List<AppsFragmentInfo> pushTabList = AppsDataInfo.getInstance(this).getHomePageTabList();
		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		
		fragmentList.addAll(pushTabList);
		rootFragment.setFragmentList(allTabList);
	}

	@Override
	public void onBackPressed() {
		super.back();
	}
	
	@Override
	public void onResume(){
		String ID= MainTools.tabID;
		// A null or empty ID means no pending jump.
		if(!TextUtils.isEmpty(ID)){
			MainTools.ToFlexiFormList = true;
			sendDirect(ID);
		}
		super.onResume();
	}

	@Override
	public void sendDirectFromNormalTab(final String ID) {
		List<AppsFragmentInfo> AppsFragmentList = AppsDataInfo.getInstance(
				Home_PageLayout18FragmentActivity.this).getAllTabList();
		for (int i = 0; i < AppsFragmentList.size(); i++) {
			AppsFragmentInfo fragment = AppsFragmentList.get(i);
			AppsLog.e("===="+i, "|"+fragment.getCustomizeTabId());
			if (fragment.getCustomizeTabId().equals(ID)) {
				AppsLog.e("====", "|"+ID);
				final Home_PageLayout18Fragment f = (Home_PageLayout18Fragment)rootFragment;
				final int index = i;
				
				// The tab is already showing, so it switches without popping or delay; a current
				// Flexi-Form tab is marked to open its list and refresh.
				if(currentFragment!=null&&currentFragment.fragmentInfo!=null&&currentFragment.fragmentInfo.getCustomizeTabId().equals(ID)){
					if(currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form")&&MainTools.ToFlexiFormList){
						currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
						MainTools.isRefresh = true;
					}
					MainTools.ToFlexiFormList = false;
					f.sendDirect(ID,index,false);
				}else{
					// Return to the root page first, then switch to the matching tab
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							rootFragment.popToRoot();
							f.sendDirect(ID,index,true);
						}
					}, 1000);
				}
				// Only the first tab with a matching ID is used.
				break;
			}
		}
		// Cleared whether or not a tab matched, so the next onResume does not jump again.
		MainTools.tabID=null;
	}
}
