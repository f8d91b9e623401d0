/*
 * Lists the entries of one category within a customised tab, page by page, and opens the detail
 * fragment for a tapped entry. The tab id and category id come from the two-argument constructor.
 * They are also written to and read back from the saved instance state, so an instance rebuilt
 * through the no-argument constructor keeps them. onRefresh posts the request for one page using
 * the request, server address, URL field and loading dialog inherited from the base class.
 * onItemClick hands the entry's id to the detail fragment in its arguments, and the detail
 * fragment reads it in onCreateView.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutDetailBaseFragmentt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout5InfoListFragment
		extends
		Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<PageInfo> {
	protected String m_sCustTabID;
	private FragmentActivity mContext;

	public Photo_Info_Tab_Level2Layout5InfoListFragment() {
	}

	@SuppressLint("ValidFragment")
	public Photo_Info_Tab_Level2Layout5InfoListFragment(String tabId,
			String categoryID) {
		this.m_sCustTabID = tabId;
		this.m_sCategoryID = categoryID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A fragment rebuilt by the system through the no-argument constructor gets its ids
		// back from its saved state.
		if (savedInstanceState != null && savedInstanceState.containsKey("l5_info_list_cust_tab_id")) {
			m_sCustTabID = savedInstanceState.getString("l5_info_list_cust_tab_id");
			m_sCategoryID = savedInstanceState.getString("l5_info_list_category_id");
		}
		// Restoring before super.onCreate means the ids are already in place while the base
		// class's onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("l5_info_list_cust_tab_id", m_sCustTabID);
		outState.putString("l5_info_list_category_id", m_sCategoryID);
	}

	@Override
	protected String getCustomizeTabId() {
		return m_sCustTabID;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (FragmentActivity) activity;
	}

	@Override
	protected void onRefresh(int curPage) {
		// One request object is created on the first refresh and reused for every later page.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("customizeTabId",
				getCustomizeTabId());
		// The page number goes to the server as text, for example page 2 is sent as "2".
		requestParams.put("current", String.valueOf(curPage));
		requestParams.put("categoryId", m_sCategoryID);
		requestParams.put("jsoncallback", "vzmappcallback");
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL);
		sb.append("/");
		sb.append("wc_mg");
		sb.append("/");
		sb.append("tabs_getPhotoInfoTabFromL2ToL1.action");
		// The URL ends in /wc_mg/tabs_getPhotoInfoTabFromL2ToL1.action and is stored in the
		// inherited mUrl.
		mUrl = sb.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrl, requestParams);

	}

	@Override
	protected void onPutArguments(Bundle arguments) {
		// Called from onItemClick, so every detail fragment opened from this list gets show_price
		// set to false.
		arguments.putBoolean("show_price", false);
	}

	@Override
	protected void onItemClick(PageInfo info) {
		Bundle arguments = new Bundle();
		arguments.putString("id", info.getId());
		onPutArguments(arguments);
		Photo_Info_Tab_Level2Layout5DetailFragment fragment = new Photo_Info_Tab_Level2Layout5DetailFragment(
				Photo_Info_Tab_Level2Layout5InfoListFragment.this,
				0);
		fragment.setArguments(arguments);
		pushNext(fragment, true);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected AppsBaseAdapter getListViewAdapter(List objects) {
		return new Photo_Info_Tab_Level2Layout5ListViewAdapter(mContext,
				R.layout.adapter_tabs_photo_info_tab_level2_layout5_list_cell,
				objects);
	}

}
