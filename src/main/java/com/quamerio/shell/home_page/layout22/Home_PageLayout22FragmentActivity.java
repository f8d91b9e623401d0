/*
 * Hosts a Home_PageLayout22Fragment as the root fragment and, on resume, routes to the tab whose
 * id is held in the static MainTools.tabID. onCreate creates and pushes the root fragment, then
 * loadFragmentList gives it the full tab list including more. sendDirectFromNormalTab locates the
 * tab in getAllTabList. When that tab is already current it jumps immediately. Otherwise it waits
 * one second, pops the stack to root and jumps with true.
 */
package com.quamerio.shell.home_page.layout22;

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

public class Home_PageLayout22FragmentActivity extends
		AppsFragmentContainerActivity{

	/**
	 * Keeps the home-page tabs; the fragment itself receives getAllTabWithMoreList instead.
	 */
	private List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Must exist before loadFragmentList, which dereferences rootFragment; it is rebuilt on
		// each onCreate.
		rootFragment = new Home_PageLayout22Fragment(this,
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
		// Only listnomore reaches the fragment; fragmentList is a separate copy.
		rootFragment.setFragmentList(listnomore);
	}

	@Override
	public void onResume() {
		String tabID = MainTools.tabID;
		// ToFlexiFormList is raised before dispatch so a Flexi-Form tab can be sent to its list.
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
		// First matching id wins and its position becomes index, e.g. third entry gives 2. No
		// match sends nothing.
		for (int i = 0; i < list1.size(); i++) {
			AppsFragmentInfo fragmentInfo = list1.get(i);
			AppsLog.e("====" +i, "|" + fragmentInfo.getCustomizeTabId());
			if (fragmentInfo.getCustomizeTabId().equals(customizeTabID)) {
				AppsLog.e("====",currentFragment +" |" + customizeTabID);
				final Home_PageLayout22Fragment f = (Home_PageLayout22Fragment) rootFragment;
				final int index = i;
				final String ID = customizeTabID;
				// Same tab already shown: optionally mark Flexi-Form as "jumptoList" with
				// isRefresh, reset the flag, and send now without popping.
				if (currentFragment!=null&&currentFragment.fragmentInfo!=null&&currentFragment.fragmentInfo.getCustomizeTabId().equals(customizeTabID)) {
					if (currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form")&&MainTools.ToFlexiFormList) {
						currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
						MainTools.isRefresh = true;
					}
					MainTools.ToFlexiFormList=false;
					f.sendDirect(ID, index, false);
				}else {
					// Different tab: after 1000 ms the stack is popped to root and sendDirect runs
					// with true.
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
		// Always cleared, matched or not.
		MainTools.tabID=null;
	}
}
