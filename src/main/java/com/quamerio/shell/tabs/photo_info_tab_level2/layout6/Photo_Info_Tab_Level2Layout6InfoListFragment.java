/*
 * Lists the entries of one category. onRefresh posts the tab id, the page number and the category
 * id to tabs_getPhotoInfoTabFromL2ToL1.action. Rows are drawn by the layout6 adapter, and a tap
 * pushes the detail fragment for that row's id. Both ids are saved in the instance state and
 * restored in onCreate, so a recreated fragment keeps them.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout6;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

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
public class Photo_Info_Tab_Level2Layout6InfoListFragment
		extends
		Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<PageInfo> {
	private FragmentActivity mContext;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Used for the HTTP request, the loading text and the adapter, all of which run after
		// attach.
		mContext = (FragmentActivity) activity;
	}
	
	public Photo_Info_Tab_Level2Layout6InfoListFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public Photo_Info_Tab_Level2Layout6InfoListFragment(String custTabID,
			String categoryId) {
		super();
		// m_sCategoryID is inherited from the base class; only m_sCustTabID is declared here.
		m_sCustTabID = custTabID;
		m_sCategoryID = categoryId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A fragment rebuilt by the system through the no-argument constructor gets its ids
		// back from its saved state.
		if (savedInstanceState != null && savedInstanceState.containsKey("l6_info_list_cust_tab_id")) {
			m_sCustTabID = savedInstanceState.getString("l6_info_list_cust_tab_id");
			m_sCategoryID = savedInstanceState.getString("l6_info_list_category_id");
		}
		// The ids are restored before super.onCreate, so the base class's setup already sees them.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("l6_info_list_cust_tab_id", m_sCustTabID);
		outState.putString("l6_info_list_category_id", m_sCategoryID);
	}

	protected String m_sCustTabID;

	@Override
	protected String getCustomizeTabId() {
		return m_sCustTabID;
	}

	@Override
	protected void onRefresh(int current) {
		// The request object is created once and reused by later refreshes.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		// The page number is sent as decimal text, for example 2 becomes "2".
		params.put("current", String.valueOf(current));
		params.put("categoryId", super.m_sCategoryID);
		params.put("jsoncallback",
				"vzmappcallback");

		StringBuffer sf = new StringBuffer();
		sf.append(ServerUrL);
		sf.append("/");
		sf.append("wc_mg");
		sf.append("/");
		sf.append("tabs_getPhotoInfoTabFromL2ToL1.action");
		// mUrl is rebuilt on every refresh, always to the same value for a given server.
		mUrl = sf.toString();
		if(loginDialog!=null)
		loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		request.post(this, mUrl, params);
	}

	@Override
	protected void onItemClick(PageInfo data) {
		Log.i("gg", "onItemClick");
		// The detail fragment reads "id" from its arguments in onCreateView. onPutArguments
		// receives the bundle before it is attached, and fragment.id is also set directly.
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", data.getId());
		onPutArguments(bundle);
		// This fragment is passed as the parent, with container id 0.
		Photo_Info_Tab_Level2Layout6DetailFragment fragment = new Photo_Info_Tab_Level2Layout6DetailFragment(
				this, 0);
		fragment.id = data.getId();
		pushNext(fragment, true);
		fragment.setArguments(bundle);
	}
	
	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapter(List<PageInfo> data) {
		return new Photo_Info_Tab_Level2Layout6_ListViewAdapter(mContext,
				R.layout.adapter_tabs_photo_info_tab_level2_layout6, data);
	}
	

}
