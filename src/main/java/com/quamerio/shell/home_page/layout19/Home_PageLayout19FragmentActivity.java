/*
 * Hosts the layout 19 home page fragment as the container's root and redirects to a pending tab on
 * resume. onCreate builds and pushes the root fragment, then loads its tab lists. onResume reads
 * the shared MainTools.tabID and, when one is set, routes to it through sendDirect.
 * sendDirectFromNormalTab finds that tab's position and hands it to the root fragment.
 */
package com.quamerio.shell.home_page.layout19;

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

public class Home_PageLayout19FragmentActivity extends AppsFragmentContainerActivity {

	/**
	 * Filled only by loadFragmentList, with the home page tabs.
	 */
	private List<AppsFragmentInfo> fragmentList;

	
	public Home_PageLayout19FragmentActivity() {
		super();
		fragmentList = new ArrayList<AppsFragmentInfo>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadFragmentList();
		test();
		getVersion();
	}

	@Override
	public void init() {
		rootFragment = new Home_PageLayout19Fragment(this,
				R.id.fragment_content);

		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
	}

	public void loadFragmentList() {
		// Clearing first keeps a repeated call from adding the same tabs twice.
		fragmentList.clear();

		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this)
				.getHomePageTabList();
		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this)
				.getAllTabWithMoreList();
		fragmentList.addAll(list);

		// The root fragment gets the full tab list including More, not the home page subset kept
		// above.
		rootFragment.setFragmentList(allTabList);
	}

	@Override
	public void onResume() {
		// 判断是否为正常界面，不是就跳转
		String tabID = MainTools.tabID;
		// ToFlexiFormList is set before sendDirect so that a Flexi-Form tab already on screen can
		// be switched to its list view.
		if (!TextUtils.isEmpty(tabID)) {
			MainTools.ToFlexiFormList = true;
			sendDirect(tabID);
		}
		super.onResume();
		showNavigationBar(true);
	}
    
	@Override
	public void sendDirectFromNormalTab(String tabID){
		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this).getAllTabList();

		// Linear search by customize tab ID; the position i in getAllTabList becomes the index
		// passed to the root fragment, and if nothing matches nothing is sent.
		for (int i = 0; i < allTabList.size(); i++) {
			AppsFragmentInfo temp = allTabList.get(i);
			AppsLog.e("====" + i, "|" + temp.getCustomizeTabId());
			if (temp.getCustomizeTabId().equals(tabID)) {
				 
				AppsLog.e("====", "|" + tabID);
				Home_PageLayout19Fragment f = ((Home_PageLayout19Fragment) rootFragment);
				String ID = tabID;
				int index = i;
				// The tab is already showing, so there is no redirect; a Flexi-Form tab is told to
				// jump to its list and refresh, and the flag is cleared so this applies once.
				if(currentFragment !=null && currentFragment.fragmentInfo !=null && currentFragment.fragmentInfo.getCustomizeTabId().equals(tabID)){
					if(currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form") && MainTools.ToFlexiFormList){
						currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
						MainTools.isRefresh = true;
					}
					MainTools.ToFlexiFormList = false;
					f.sendDirect(ID, index, false);
				}else{
					// A different tab is showing: wait 1000 ms, then pop back to root and redirect
					// with shouldDirect true.
					new Handler()
							.postDelayed(
									new Runnable() {
										public void run() {
											// 如果当前界面与需要跳转的界面不同，就通过root方法直接竖转
											rootFragment.popToRoot();
											f.sendDirect(ID, index, true);
										}
									}, 1000);
				}
				break;
			}
		}
		// Cleared after every call, matched or not, so onResume acts on a pending tab at most
		// once.
		MainTools.tabID = null;
	}
}
