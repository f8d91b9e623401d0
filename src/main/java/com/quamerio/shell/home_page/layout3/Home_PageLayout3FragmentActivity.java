/*
 * Hosts Home_PageLayout3Fragment as the root fragment and carries out tab jumps that arrive
 * through MainTools.tabID. onCreate creates and pushes the root before loadFragmentList, which
 * hands the root the tab list that includes the "More" entry. onResume passes a pending id to the
 * inherited sendDirect. sendDirectFromNormalTab finds the tab's position in the full tab list. It
 * then either re-sends to the showing tab or, one second later, pops to root and sends with
 * shouldDirect true.
 */
package com.quamerio.shell.home_page.layout3;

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

public class Home_PageLayout3FragmentActivity extends AppsFragmentContainerActivity {
	private List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// A new root is built on every onCreate, with no null check.
		rootFragment = new Home_PageLayout3Fragment(this, R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
		loadFragmentList();
		test();
		getVersion();
	}

	public void loadFragmentList() {
		fragmentList.clear();
		// The local list keeps only the home page tabs, while the root receives the list with
		// "More", which is the one its select and sendDirect index into.
		List<AppsFragmentInfo> firstFourList = AppsDataInfo.getInstance(this).getHomePageTabList();
		List<AppsFragmentInfo> morelist = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		fragmentList.addAll(firstFourList);
		rootFragment.setFragmentList(morelist);
	}

	@Override
	public void onResume() {
		String ID = MainTools.tabID;
		if (TextUtils.isEmpty(ID) == false) {
			// Raised before sendDirect so that a Flexi-Form tab reached from a pending id jumps to
			// its list.
			MainTools.ToFlexiFormList = true;
			sendDirect(ID);
		}
		super.onResume();
	}

	@Override
	public void sendDirectFromNormalTab(String tabID) {
		List<AppsFragmentInfo> fragmentList = AppsDataInfo.getInstance(this)
				.getAllTabList();
		// The index comes from the full tab list. The root's sendDirect treats an index of 4 or
		// more, with more than five entries, as a tab inside More: position 6 opens More through
		// select(4) and then forwards the id.
		for (int i = 0; i < fragmentList.size(); i++) {
			AppsFragmentInfo fragment = fragmentList.get(i);
			AppsLog.e("====" + i, "|" + fragment.getCustomizeTabId());
			if (fragment.getCustomizeTabId().equals(tabID)) {
				AppsLog.e("====", this.currentFragment + " |" + tabID);
				final Home_PageLayout3Fragment f = (Home_PageLayout3Fragment) this.rootFragment;
				final String ID = tabID;
				final int index = i;
				// 如果点击的是当前的fragment
				if (this.currentFragment != null
						&& this.currentFragment.fragmentInfo != null
						&& this.currentFragment.fragmentInfo
								.getCustomizeTabId().equals(tabID)) {
					// 如果点击的是 "Flexi-Form" 并且从list列表点击触发该函数 这时
					// 将isRefresh 设置为真
					if (this.currentFragment.fragmentInfo
							.getSysTabName().equals("Flexi-Form")
							&& MainTools.ToFlexiFormList) {
						this.currentFragment.fragmentInfo
								.setFlexiformlist("jumptoList");
						MainTools.isRefresh = true;
					}
					// 用于判断当点击tab栏上的"flexi-form"时，是否跳转到flexi-form列表页面
					MainTools.ToFlexiFormList = false;
					// The tab is already showing, so shouldDirect false asks the root not to push
					// it again.
					f.sendDirect(ID, index, false);
				} else {
					// For another tab, the pop to root and the push with shouldDirect true run
					// 1000 ms later.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Home_PageLayout3FragmentActivity.this.rootFragment
									.popToRoot();
							f.sendDirect(ID, index, true);
						}
					}, 1000);
				}
				// Only the first tab with a matching id is used.
				break;
			}
		}
		// Cleared whether or not a tab matched, so onResume does not repeat the jump.
		MainTools.tabID = null;
	}
}
