/*
 * Base fragment that loads a tab's category list from the server and shows it in a pull-to-refresh
 * list. It falls back to a local cache or an empty view. onCreate prepares the context, the cache
 * flag, the loading dialog and the list. onCreateView then wires the views and either redisplays
 * categories already held or calls onRefreshData, which posts the request with the subclass's tab
 * id. The HTTP callbacks parse the JSON into m_aCategorys, store the raw response when caching is
 * on, and render it through processCategoryData or route to DealCacheView. Subclasses supply the
 * tab id and handle item clicks.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.PhotoInfoTabCategory;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list view show each category
 */

public abstract class Photo_Info_Tab_Level2LayoutBaseFragment extends AppsRootFragment implements AppsRefreshListView.AppsRefreshListViewListener,AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener,AppsRefreshListView.OnRefreshListViewItemClickListener
{

	protected AppsRefreshListView m_vCategoryListView;
	/**
	 * Shared by the network and cache paths. Each path clears it before refilling, and whether it
	 * is empty decides if initData fetches again.
	 */
	protected List<PhotoInfoTabCategory>	 m_aCategorys;
	
	protected String ServerUrL;
	protected AppsLoadingDialog loginDialog;
	protected Context mContext;	
	protected AppsHttpRequest request;
	
	/**
	 * Set by onRefreshData and reused as the cache key. Cache reads therefore rely on a request
	 * having been built first, which holds because DealCacheView is reached only from the HTTP
	 * callbacks.
	 */
	protected String mUrl;
	/**
	 * Read from the cache.data config in onCreate. When false, nothing is written to or read from
	 * AppsCacheManager.
	 */
	protected Boolean mOpenCache=false;
	protected AppsEmptyView mAppsEmptyView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		mContext = getActivity();
		mOpenCache= (Boolean)AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		loginDialog=new AppsLoadingDialog(mContext,R.style.LoadingDialog,this);
		m_aCategorys=new ArrayList<PhotoInfoTabCategory>();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// initView must run before initData, because the data paths use the list and empty views.
		View layout = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_base, container, false);
		initView(layout);
		initData();
		return layout;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

	}
	
	@Override
	public void onRefresh() {
		onRefreshData();
		
	}

	/**
	 * Sent as customizeTabId and used as the second part of the cache key.
	 */
	protected abstract String getCustomizeTabId();
	
	protected void initView(View view)
	{
		m_vCategoryListView= (AppsRefreshListView) view
				.findViewById(R.id.level2_listView);
		// Only pull-to-refresh is enabled, because the categories come in one request with no
		// paging.
		m_vCategoryListView.setPullLoadEnable(false);
		m_vCategoryListView.setPullRefreshEnable(true);
		m_vCategoryListView.setOnItemClickListener(this);
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.level2_emptyview_base);
		m_vCategoryListView.setRefreshListViewListener(this);
	}
	
	protected void initData()
	{
		// The category list lives as long as the fragment instance. A recreated view redisplays it
		// without a new request.
		if(m_aCategorys!=null&&m_aCategorys.size()>0){
			processCategoryData(m_aCategorys);
		}else{
			onRefreshData();
		}
	}
	
	protected void onRefreshData(){
		// The request object is created once and reused for every refresh.
		if(request==null){
			request=new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		// The URL is ServerUrL followed by /wc_mg/tabs_getPhotoInfoTabCategory.action.
		StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL)
                    .append("/").append("wc_mg").append("/")
                    .append("tabs_getPhotoInfoTabCategory.action");
        
        mUrl=stringBuffer.toString();
        if(loginDialog!=null){
        	loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
		// The result arrives in httpRequestDidFinish or httpRequestDidFail. Both dismiss the
		// dialog and stop the refresh indicator before handling data.
		request.post(this, mUrl, params);
	}
	
	protected void processCategoryData(List<PhotoInfoTabCategory>list){
		// A new adapter is set on each call, and it takes the passed list directly as its data.
		m_vCategoryListView.setAdapter(new Photo_Info_Tab_Level2LayoutBaseCategoryListViewAdapter(
				mContext, R.layout.adapter_tabs_photo_info_tab_level2_base_cell_species,
				list));
		
	};
	
	@Override
	public abstract void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3);

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		m_vCategoryListView.stopLoadMore();
		m_vCategoryListView.stopRefresh();
		 // An empty or null body counts as a reachable server with no data. The cache is tried,
		 // and failing that the empty-content message is shown instead of the no-network one.
		 if(TextUtils.isEmpty(responseData)){
			 DealCacheView(true);
		}else
		if (responseData != null)
		{
			m_aCategorys.clear();
			JSONArray jsonArray;
			try {
				// If subStringToJSONArray returns null, the list stays empty and nothing is
				// cached.
				jsonArray = MainTools.subStringToJSONArray(responseData);
				if(jsonArray!=null)
				{
					if(mOpenCache){
						// The raw response is cached only after it parsed into an array, keyed by
						// mUrl and the tab id.
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, getCustomizeTabId(), responseData, 1);	
					}
					for (int i=0;i<jsonArray.length();i++) {
						final JSONObject j = jsonArray.getJSONObject(i);	
						m_aCategorys.add(PhotoInfoTabCategory.createFromJSON(j));
					}
				}
			} catch (JSONException e) {
				// A JSONException ends the loop but keeps the categories added before it, and
				// those are still rendered below.
				e.printStackTrace();
			}
			if (m_aCategorys != null&&m_aCategorys.size()>0){
				
				processCategoryData(m_aCategorys);
			}else{
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vCategoryListView.stopLoadMore();
		m_vCategoryListView.stopRefresh();
		// A failed request shows cached categories when caching is on, and otherwise the
		// no-network view.
		DealCacheView(false);
	}
//缓存解析
		public ArrayList<PhotoInfoTabCategory> ReadCacheData(){
				// Returns an empty list when caching is off, so callers can use the same emptiness
				// check either way.
				ArrayList<PhotoInfoTabCategory> volist=new ArrayList<PhotoInfoTabCategory>();
					if(mOpenCache){
						volist=AppsCacheManager.defaultManager().ReadPhotoInfoTabCategoryfromDetailCache(mContext, mUrl, getCustomizeTabId());
						}
			return volist;
		}
		
		public void DealCacheView(boolean isHasNetWork){
			if(mOpenCache){
				m_aCategorys.clear();
				  m_aCategorys.addAll(ReadCacheData());
					if (m_aCategorys != null&&m_aCategorys.size()>0){
						
						processCategoryData(m_aCategorys);
					}else{
						mAppsEmptyView.setVisibility(View.VISIBLE);
						m_vCategoryListView.setVisibility(View.GONE);
						// The flag only picks the empty message: empty content after a completed
						// request, no network after a failed one.
						if(isHasNetWork){
							mAppsEmptyView.setEmptyContentShow();
						}else{
							mAppsEmptyView.setNotNetShow();
						}
					}
				
				
			}else{
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				if(isHasNetWork){
					mAppsEmptyView.setEmptyContentShow();
				}else{
					mAppsEmptyView.setNotNetShow();
				}
			}
					
		}

	@Override
	public void onCancelLoadingDialog() {
		// This is also the AppsLoadingDialogListener callback, and the dialog is built with this
		// fragment as its listener.
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
		
	}
}
