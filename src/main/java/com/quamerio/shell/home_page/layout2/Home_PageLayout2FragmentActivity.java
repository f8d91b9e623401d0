/*
 * Hosts the layout 2 home page fragment as the container's root and redirects to a pending tab on
 * resume. onCreate hides the title bar, pushes Home_PageLayout2Fragment and loads the tab lists.
 * onResume checks the shared MainTools.tabID and routes through sendDirect.
 * sendDirectFromNormalTab finds the tab's position and tells the root fragment either to forward
 * it in place or, after a delay, to redirect from root.
 */
package com.quamerio.shell.home_page.layout2;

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

public class Home_PageLayout2FragmentActivity extends AppsFragmentContainerActivity {

	private List<AppsFragmentInfo> fragmentList;

	public Home_PageLayout2FragmentActivity() {
		super();
		fragmentList = new ArrayList<AppsFragmentInfo>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		rootFragment = new Home_PageLayout2Fragment(this,
				R.id.fragment_content);

		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
		// The root fragment must exist before loadFragmentList hands it the tab list.
		loadFragmentList();
		test();
		getVersion();
	}

	public void loadFragmentList() {
		fragmentList.clear();

		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this)
				.getHomePageTabList();
		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this)
				.getAllTabWithMoreList();
		fragmentList.addAll(list);

		// Receives all tabs including More, while fragmentList keeps only the home page tabs.
		rootFragment.setFragmentList(allTabList);
	}

	@Override
	public void onResume() {
		// 判断是否为正常界面，不是就跳转
		String tabID = MainTools.tabID;
		if (!TextUtils.isEmpty(tabID)) {
			// Set so that a Flexi-Form tab already on screen can be switched to its list view.
			MainTools.ToFlexiFormList = true;
			this.sendDirect(tabID);
		}
		super.onResume();
	}

	@Override
	public void sendDirectFromNormalTab(String tabID){
		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this).getAllTabList();

		// Index i in getAllTabList is what the root fragment uses to choose a button or the route
		// through More.
		for (int i = 0; i < allTabList.size(); i++) {
			AppsFragmentInfo temp = allTabList.get(i);
			AppsLog.e("====" + i, "|" + temp.getCustomizeTabId());
			if (temp.getCustomizeTabId().equals(tabID)) {
				 
				AppsLog.e("====", currentFragment + " |" + tabID);
				Home_PageLayout2Fragment f = ((Home_PageLayout2Fragment) rootFragment);
				final String ID = tabID;
				final int index = i;
				// Already on that tab, so there is no pop; the flag is reset so the Flexi-Form
				// list jump happens once.
				if(currentFragment !=null && currentFragment.fragmentInfo !=null && currentFragment.fragmentInfo.getCustomizeTabId().equals(tabID)){
					if(currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form") && MainTools.ToFlexiFormList){
						currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
						MainTools.isRefresh = true;
					}
					MainTools.ToFlexiFormList = false;
					f.sendDirect(ID, index, false);
				}else{
					// A different tab is showing: after 1000 ms, pop to root, then redirect with
					// shouldDirect true.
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
		// Cleared even when no tab matched, so a stale ID is never retried.
		MainTools.tabID = null;
	}

}
