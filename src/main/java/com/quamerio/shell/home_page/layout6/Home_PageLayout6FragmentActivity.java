/*
 * Hosts the layout-6 home screen. onCreate installs a Home_PageLayout6Fragment as root in
 * R.id.fragment_content and hands it the full tab list with the More entry. onResume routes to a
 * pending tab whose id sits in the static MainTools.tabID. sendDirectFromNormalTab finds that id's
 * position in the full tab list. If that tab is already showing, it forwards to the root fragment
 * at once; otherwise, after one second, it pops back to root and asks the root to open the tab.
 */
package com.quamerio.shell.home_page.layout6;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout6FragmentActivity extends
		AppsFragmentContainerActivity implements View.OnClickListener {

	private List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化
		init();
		// Must run after init, because it calls setFragmentList on the rootFragment that init
		// creates.
		loadFragmentList();
		test();
		getVersion();
	}

	@Override
	public void init() {
		rootFragment = new Home_PageLayout6Fragment(this, R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);

	}
	
	public void loadFragmentList() {
		fragmentList.clear();
		List<AppsFragmentInfo> list =  AppsDataInfo.getInstance(this).getHomePageTabList();
		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		fragmentList.addAll(list);
		rootFragment.setFragmentList(allTabList);
	}

	@Override
	public void onBackPressed() {
		super.back();
	}
	@Override
	public void onResume() {
		String tabID = MainTools.tabID;
		// Set the flag before routing; sendDirectFromNormalTab reads it for a Flexi-Form tab and
		// then clears it.
		if (!TextUtils.isEmpty(tabID)) {
			MainTools.ToFlexiFormList = true;
			sendDirect(tabID);
		}
		super.onResume();
	}
	@Override
	public void sendDirectFromNormalTab(final String tabID) {

		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this).getAllTabList();
		// The position i in getAllTabList becomes the index that the root fragment uses to decide
		// between a direct tab and the More fragment.
		for (int i=0; i<allTabList.size(); i++) {
			final AppsFragmentInfo info = allTabList.get(i);
			AppsLog.e("====" + i, "|" + info.getCustomizeTabId());
			if (info.getCustomizeTabId().equals(tabID)) {
				AppsLog.e("====", currentFragment + " |" + tabID);
				final Home_PageLayout6Fragment homeFragment = (Home_PageLayout6Fragment) rootFragment;
				final int index = i;
				// The requested tab is already the current fragment, so nothing is popped; a
				// Flexi-Form tab is told to jump to its list, and the root is called with
				// shouldDirect false.
				if (currentFragment != null && currentFragment.fragmentInfo != null && currentFragment.fragmentInfo.getCustomizeTabId().equals(tabID)) {
					if (currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form") && MainTools.ToFlexiFormList) {
						currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
						MainTools.isRefresh = true;
					} 
					MainTools.ToFlexiFormList = false;
					homeFragment.sendDirect(tabID, index, false);
				} else {
					// A different tab is showing, so after 1000 ms the stack is popped to root and
					// the tab is opened with shouldDirect true.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							rootFragment.popToRoot();
							homeFragment.sendDirect(tabID, index, true);
						}
					}, 1000);
				}
				break;
			}
			
		}
		// Cleared whether or not a tab matched, so the next onResume does not route the same id
		// again.
		MainTools.tabID = null;
	}

}
