/*
 * Hosts the layout-13 home fragment as the root in R.id.fragment_content and gives it the list of
 * all tabs, including More. On resume, a pending tab id in MainTools.tabID is dispatched through
 * sendDirect. sendDirectFromNormalTab finds that tab's position and either forwards it to the
 * fragment already showing or pops to the root and navigates after a delay.
 */
package com.quamerio.shell.home_page.layout13;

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

public class Home_PageLayout13FragmentActivity extends
		AppsFragmentContainerActivity {

	/**
	 * Holds only the home page tabs. The root fragment receives the larger all-tabs-with-More list
	 * instead.
	 */
	private List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this call
		// comes before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		rootFragment = new Home_PageLayout13Fragment(this,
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
		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this)
				.getAllTabWithMoreList();
		fragmentList.addAll(list);
		rootFragment.setFragmentList(allTabList);
	}

	@Override
	public void onResume() {
		String tabID = MainTools.tabID;
		if (!TextUtils.isEmpty(tabID)) {
			// The flag is set before dispatch so that a Flexi-Form tab already on screen switches
			// to its list view.
			MainTools.ToFlexiFormList = true;
			sendDirect(tabID);
		}
		super.onResume();
	}


	@Override
	public void sendDirectFromNormalTab(String tabID){
		List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(this)
				.getAllTabList();
		// The index i is a position in getAllTabList, and sendDirect uses it to index the root
		// fragment's list.
		for (int i = 0; i < allTabList.size(); i++) {
			AppsFragmentInfo info = allTabList.get(i);
			AppsLog.e("===="+i, "|"+info.getCustomizeTabId());
			if (info.getCustomizeTabId().equals(tabID)) {
				AppsLog.e("====", currentFragment + " |"+tabID);
				final Home_PageLayout13Fragment f = (Home_PageLayout13Fragment) rootFragment;
				final String ID = tabID;
				final int index = i;
				
				// If the current fragment already shows this tab, nothing is popped. sendDirect
				// with false only forwards to the More fragment for index 3 and above.
				if (currentFragment != null && currentFragment.fragmentInfo != null
						&& currentFragment.fragmentInfo
								.getCustomizeTabId().equals(tabID)) {
					if (currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form") && MainTools.ToFlexiFormList) {
						currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
						MainTools.isRefresh = true;
					} 
					MainTools.ToFlexiFormList = false;
					f.sendDirect(ID, index, false);
				} else {
					// Otherwise, after 1000 ms the stack returns to the root and the tab is opened
					// by index.
					Handler handle = new Handler();
					handle.postDelayed(new Runnable() {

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

		// The pending id is cleared whether or not a tab matched, so the next onResume does not
		// repeat the jump.
		MainTools.tabID = null;
	}

}
