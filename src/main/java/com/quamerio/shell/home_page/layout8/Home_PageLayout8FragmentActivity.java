/*
 * Layout-8 counterpart of the layout-6 host activity: it builds a Home_PageLayout8Fragment root
 * inline, gives it the full tab list, and routes a pending MainTools.tabID on resume. It pops to
 * root after one second when another tab is showing.
 */
package com.quamerio.shell.home_page.layout8;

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

public class Home_PageLayout8FragmentActivity extends
		AppsFragmentContainerActivity {
	private List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Android accepts window features only before content is added, so this call comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// 初始化
		rootFragment = new Home_PageLayout8Fragment(this,
				R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
		// Follows pushRoot because it calls setFragmentList on the root fragment created just
		// above.
		loadFragmentList();
		test();
		getVersion();
	}

	public void loadFragmentList() {
		fragmentList.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this).getHomePageTabList();
		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		fragmentList.addAll(list);
		rootFragment.setFragmentList(allTabList);
	}
	@Override
	public void onResume() {
		String tabID = MainTools.tabID;
		// Arms the Flexi-Form list jump, which sendDirectFromNormalTab consumes and resets.
		if (!TextUtils.isEmpty(tabID)) {
			MainTools.ToFlexiFormList = true;
			sendDirect(tabID);
		}
		super.onResume();
	}
	@Override
	public void sendDirectFromNormalTab(final String tabID) {

		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this).getAllTabList();
		for (int i=0; i<allTabList.size(); i++) {
			final AppsFragmentInfo info = allTabList.get(i);
			AppsLog.e("====" + i, "|" + info.getCustomizeTabId());
			if (info.getCustomizeTabId().equals(tabID)) {
				AppsLog.e("====", currentFragment + " |" + tabID);
				final Home_PageLayout8Fragment homeFragment = (Home_PageLayout8Fragment) rootFragment;
				final int index = i;
				// The current tab matches: forward without popping, with shouldDirect false.
				if (currentFragment != null && currentFragment.fragmentInfo != null && currentFragment.fragmentInfo.getCustomizeTabId().equals(tabID)) {
					if (currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form") && MainTools.ToFlexiFormList) {
						currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
						MainTools.isRefresh = true;
					} 
					MainTools.ToFlexiFormList = false;
					homeFragment.sendDirect(tabID, index, false);
				} else {
					// Another tab is showing: after one second, pop to root and open the target
					// with shouldDirect true.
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
		// Cleared even when no tab matched, so the next resume does not retry the same id.
		MainTools.tabID = null;
	}
	

}
