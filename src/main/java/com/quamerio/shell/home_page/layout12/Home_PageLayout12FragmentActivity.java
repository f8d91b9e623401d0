/*
 * Hosts the home fragment as the root of a fragment container and routes pending or requested tab
 * jumps to it. onCreate builds the root fragment in init before loadFragmentList hands it the full
 * tab list, whose positions the fragment's select uses. A tab id left in MainTools.tabID is picked
 * up on each resume and cleared after the lookup, whether or not it matched.
 */
package com.quamerio.shell.home_page.layout12;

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

public class Home_PageLayout12FragmentActivity extends AppsFragmentContainerActivity{

	private List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content view is set, so it comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// init must run first because loadFragmentList calls into rootFragment.
		init();
		loadFragmentList();
		test();
		getVersion();
	}
	
	@Override
	public void onResume(){
		String tabID = MainTools.tabID;
		// Marks the jump as coming from a pending tab id, so a Flexi-Form tab that is already
		// showing switches to its list view.
		if(!TextUtils.isEmpty(tabID)){
			MainTools.ToFlexiFormList = true;
			sendDirect(tabID);
		}
		super.onResume();
	}
	
	@Override
	public void init() {
		rootFragment = new Home_PageLayout12Fragment(this,R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
	}
	
	public void loadFragmentList() {
		fragmentList.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this).getHomePageTabList();
		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		
		// This activity keeps only the home page tabs, while the root fragment gets the list that
		// includes the More entry, which its select indexes.
		fragmentList.addAll(list);
		rootFragment.setFragmentList(allTabList);
	}
	
	@Override
	public void onBackPressed() {
		super.back();
	}
	
	    @Override
		public void sendDirectFromNormalTab(final String tabID) {
			// 跳转到普通Tab
			List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this).getAllTabList();
			// The position of the first tab whose custom id matches becomes the index passed to
			// the fragment.
			for (int i = 0; i < allTabList.size(); i++) {
				AppsFragmentInfo info = allTabList.get(i);
				AppsLog.e("====" + i, "|" + info.getCustomizeTabId());
				if (info.getCustomizeTabId().equals(tabID)) {
					AppsLog.e("====", "|" + tabID);
					final Home_PageLayout12Fragment homeFragment = (Home_PageLayout12Fragment) rootFragment;
					final String ID = tabID;
					final int index = i;
					// If the requested tab is already showing, it is not pushed again; sendDirect
					// with direct false only forwards the id to an open More fragment.
					if (currentFragment != null && (currentFragment.fragmentInfo != null)
							&& (currentFragment.fragmentInfo.getCustomizeTabId()
									.equals(tabID))) {
						if (currentFragment.fragmentInfo.getSysTabName()
								.equals("Flexi-Form")
								&& MainTools.ToFlexiFormList) {
							currentFragment.fragmentInfo
									.setFlexiformlist("jumptoList");
							MainTools.isRefresh = true;
						}
						MainTools.ToFlexiFormList = false;
						homeFragment.sendDirect(ID, index, false);
					} else {
						// 首页点击Tab跳转
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								rootFragment.popToRoot();
								homeFragment.sendDirect(ID, index, true);
							}
						}, 1000);

					}
					break;
				}
			}
			// Cleared even when no tab matched, so onResume does not retry the same id.
			MainTools.tabID = null;
		}
}
