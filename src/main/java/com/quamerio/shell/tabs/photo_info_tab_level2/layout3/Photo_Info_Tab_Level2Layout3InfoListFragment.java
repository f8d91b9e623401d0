/*
 * Shows one paged list of items for a customize tab and category, and opens a detail page for a
 * tapped item. onRefresh posts the request for a given page to the server, while the base class
 * handles responses and the adapter. The two ids live in fields and are written to saved state, so
 * they survive when the system rebuilds the fragment.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout3;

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
public class Photo_Info_Tab_Level2Layout3InfoListFragment extends Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<PageInfo>
{

	/**
	 * Set in onAttach. It is used to create the request and the adapter, so both need the fragment
	 * to be attached.
	 */
	private FragmentActivity mContext; 
	/**
	 * Starts as "" when the no-argument constructor is used and no saved state restores it.
	 */
	protected	String									m_sCustTabID	= "";

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mContext = (FragmentActivity) activity;

	}

	public Photo_Info_Tab_Level2Layout3InfoListFragment()
	{
		super();
	}

	/**
	 * The tab and category ids are held in fields instead of arguments. A fragment rebuilt by the
	 * system through the no-argument constructor gets them back from its saved state; the
	 * ValidFragment lint check is suppressed for this constructor.
	 */
	public Photo_Info_Tab_Level2Layout3InfoListFragment(String custTabID, String categoryId)
	{
		super();
		m_sCustTabID = custTabID;
		m_sCategoryID = categoryId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The containsKey check skips bundles that this class did not write, so a fresh fragment
		// keeps its constructor values. The ids are restored before super.onCreate runs.
		if (savedInstanceState != null && savedInstanceState.containsKey("l3_info_list_cust_tab_id"))
		{
			m_sCustTabID = savedInstanceState.getString("l3_info_list_cust_tab_id");
			m_sCategoryID = savedInstanceState.getString("l3_info_list_category_id");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("l3_info_list_cust_tab_id", m_sCustTabID);
		outState.putString("l3_info_list_category_id", m_sCategoryID);
	}

	protected String getCustomizeTabId()
	{
		return m_sCustTabID;
	}

	/**
	 * The request object is created once and reused on later pages. nCurrentPage is sent as
	 * "current".
	 */
	protected void onRefresh(int nCurrentPage)
	{
		if (request == null)
		{
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("current", String.valueOf(nCurrentPage));
		params.put("categoryId", m_sCategoryID);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabFromL2ToL1.action");
		// Builds "<server>/wc_mg/tabs_getPhotoInfoTabFromL2ToL1.action" in the inherited mUrl.
		mUrl = stringBuffer.toString();
		if (loginDialog != null)
		{
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	protected void onPutArguments(Bundle args)
	{
		args.putBoolean("show_price", false);
	}

	@Override
	protected void onItemClick(PageInfo entity)
	{
		Bundle bundle = new Bundle();
		// The detail fragment reads its item id from this "id" key.
		bundle.putString("id", entity.getId());
		onPutArguments(bundle);

		// Passes this list as the root fragment with id 0.
		Photo_Info_Tab_Level2Layout3DetailFragment photoInfoDetailFragment = new Photo_Info_Tab_Level2Layout3DetailFragment(this,0);

		photoInfoDetailFragment.setArguments(bundle);
		pushNext(photoInfoDetailFragment, true);

	}

	@Override
	protected AppsBaseAdapter getListViewAdapter(List objects)
	{
		return new Photo_Info_Tab_Level2Layout3ListViewAdapter(mContext, R.layout.adapter_tabs_photo_info_tab_level2_base_sp, objects);
	}

}
