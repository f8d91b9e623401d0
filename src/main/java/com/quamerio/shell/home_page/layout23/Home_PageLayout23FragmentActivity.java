/*
 * Hosts a Home_PageLayout23Fragment as the root fragment, gives it the full tab list, and carries
 * out tab jumps that arrive through MainTools.tabID. onCreate builds the root before loading the
 * list, because loadFragmentList calls setFragmentList on rootFragment. onResume passes a pending
 * tab id to the inherited sendDirect. sendDirectFromNormalTab finds the tab's position in the full
 * tab list. If that tab is already showing, it re-sends to the root fragment. Otherwise it waits
 * one second, pops to root and sends with shouldDirect true.
 */
package com.quamerio.shell.home_page.layout23;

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

public class Home_PageLayout23FragmentActivity extends
		AppsFragmentContainerActivity implements View.OnClickListener {
	private List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// init has to come first: loadFragmentList uses rootFragment and would throw on a null
		// root.
		init();
		loadFragmentList();
		test();
		getVersion();
	}

	@Override
	public void init() {
		// The root is built only once, so a repeated init keeps the existing root and its stack.
		if (rootFragment == null) {
			rootFragment = new Home_PageLayout23Fragment(
					Home_PageLayout23FragmentActivity.this,
					R.id.fragment_content);
			rootFragment.setFragmentListener(this);
			rootFragment.pushRoot(R.id.fragment_content, true, null);
		}
	}

	public void loadFragmentList() {
		// Clearing first keeps reloads from piling up duplicates; the root gets the fetched list
		// itself, not this copy.
		fragmentList.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this)
				.getAllTabList();
		fragmentList.addAll(list);
		rootFragment.setFragmentList(list);
	}

	@Override
	public void onResume() {
		String ID = MainTools.tabID;
		if (TextUtils.isEmpty(ID) == false) {
			// The flag is raised before sendDirect so that a Flexi-Form tab reached from a pending
			// id is told to jump to its list.
			MainTools.ToFlexiFormList = true;
			sendDirect(ID);
		}
		super.onResume();
	}

	@Override
	public void sendDirectFromNormalTab(String tabID) {
		List<AppsFragmentInfo> fragmentList = AppsDataInfo.getInstance(this)
				.getAllTabList();
		// The loop position i becomes the index the root fragment uses to pick the tab.
		for (int i = 0; i < fragmentList.size(); i++) {
			AppsFragmentInfo fragment = fragmentList.get(i);
			AppsLog.e("====" + i, "|" + fragment.getCustomizeTabId());
			if (fragment.getCustomizeTabId().equals(tabID)) {
				AppsLog.e("====", "|" + tabID);
				final Home_PageLayout23Fragment f = (Home_PageLayout23Fragment) this.rootFragment;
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
					// The tab is already on screen, so shouldDirect false asks the root not to
					// push it again.
					f.sendDirect(ID, index, false);
				} else {
					// For another tab, the pop to root and the push with shouldDirect true run
					// 1000 ms later on this thread's handler.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Home_PageLayout23FragmentActivity.this.rootFragment
									.popToRoot();
							f.sendDirect(ID, index, true);
						}
					}, 1000);
				}
				// Only the first tab with a matching id is used; later duplicates are ignored.
				break;
			}
		}
		// 无论什么情况，将当前tabid置空。
		MainTools.tabID = null;
	}
	
	@Override
	public void onBackPressed() {
		// Back presses go to the base class back() instead of the default activity behaviour.
		super.back();
	}

}
