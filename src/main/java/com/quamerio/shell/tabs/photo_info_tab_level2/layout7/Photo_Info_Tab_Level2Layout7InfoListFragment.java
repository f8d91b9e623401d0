/*
 * Loads one page of photo-info items for a single category. onRefresh posts customizeTabId, the
 * page number, categoryId and a jsoncallback name to tabs_getPhotoInfoTabFromL2ToL1.action under
 * the inherited ServerUrL, and passes this fragment as the request listener. The activity saved in
 * onAttach is the context for both the request and the loading text, so onRefresh has to run after
 * attach. Row rendering comes from the layout7 cell superclass.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout7;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries the tab and category ids through its constructor and its saved state, so Android can
 * recreate it with those values.
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout7InfoListFragment extends Photo_Info_Tab_Level2Layout7_FragmentCell {

	private FragmentActivity mContext;
	//客户标签id
	protected String m_sCustTabID;
	protected String m_sCategoryID;
	
	public Photo_Info_Tab_Level2Layout7InfoListFragment() {
	}

	@SuppressLint("ValidFragment")
	public Photo_Info_Tab_Level2Layout7InfoListFragment(String custTabID,String categoryId) {  
		
		m_sCustTabID = custTabID;
		m_sCategoryID = categoryId;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A fragment rebuilt by the system through the no-argument constructor gets its ids
		// back from its saved state.
		if (savedInstanceState != null && savedInstanceState.containsKey("l7_info_list_cust_tab_id")) {
			m_sCustTabID = savedInstanceState.getString("l7_info_list_cust_tab_id");
			m_sCategoryID = savedInstanceState.getString("l7_info_list_category_id");
		}
		// The ids are restored first so that they are already set when superclass setup runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate, or a recreated fragment loses both
		// ids.
		outState.putString("l7_info_list_cust_tab_id", m_sCustTabID);
		outState.putString("l7_info_list_category_id", m_sCategoryID);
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
	protected void onRefresh(int currentPage) {
		// The page is kept in the inherited current field and then sent as the "current"
		// parameter, so both always hold the same value.
		current = currentPage;
		// One request object is created lazily and reused for every later page.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("current", String.valueOf(current));
		params.put("categoryId", m_sCategoryID);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabFromL2ToL1.action");
		mUrl=stringBuffer.toString();
		// The inherited dialog may be null, in which case the request is sent with no loading
		// indicator.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}
}
