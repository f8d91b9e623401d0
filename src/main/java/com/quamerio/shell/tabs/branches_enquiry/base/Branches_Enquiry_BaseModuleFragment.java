/*
 * Shows the branch list for the current customize tab and lets subclasses choose the row adapter
 * and the click action. On every resume it either rebinds the rows already held in m_aPageInfos or
 * posts a request for all branches. The HTTP callbacks parse the reply into m_aPageInfos and
 * rebind the list, and they pass the raw reply to the cache manager when caching is on. When the
 * reply is empty or the request fails, the cached rows (if caching is on) or an empty or
 * no-network view are shown instead. m_aPageInfos is the state shared by item clicks, adapter
 * binding and the cache fallback.
 */
package com.quamerio.shell.tabs.branches_enquiry.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public abstract   class Branches_Enquiry_BaseModuleFragment extends AppsRootFragment implements
										AppsLoadingDialog.AppsLoadingDialogListener,AppsRefreshListView.AppsRefreshListViewListener,AppsRefreshListView.OnRefreshListViewItemClickListener,AppsHttpRequest.AppsHttpRequestListener {
	
	final static protected byte LISTOPER_RELOAD		= 0x00;		
	
	final static protected byte LISTOPER_ADD			= 0x01;	
	
	protected String ServerUrL;
	
	protected String mUrl;
	
	protected Context mContext;
	
    protected View rootView;
    
    protected AppsRefreshListView m_vListView;	
    
    protected ArrayList<BranchesInfors> m_aPageInfos;
	
	protected  AppsLoadingDialog  loginDialog;
	
	protected AppsHttpRequest request;
	
	protected  Boolean  isLoadMoreEnable=true;
	
	protected AppsEmptyView mAppsEmptyView;
	
	/**
	 * Filled from local config in onCreate; it decides whether replies are written to the cache
	 * and whether the cache is read as a fallback.
	 */
	protected Boolean mOpenCache = false;
	
	
     public Branches_Enquiry_BaseModuleFragment() { 
	}	
	
	public Branches_Enquiry_BaseModuleFragment(AppsFragmentActivity root, int containerId) {
		super(root, containerId);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		this.mContext=getActivity();
		m_aPageInfos =new ArrayList<BranchesInfors>();
		// Reads the "OpenCache" flag from the "cache.data" config, passing false as the default.
		mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL=AppsDataInfo.getInstance(mContext).getServer();
		super.onCreate(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_base, container,false);
		rootView = view;
		initView(view);
		return view;
	}
	

	@Override
	public void onResume() {
		// Runs on every resume, so coming back to the fragment with rows already loaded only
		// rebinds them; a request is sent only while the list is empty.
		initData();
		super.onResume();
	}
	
	protected void initData() {
		
		if (m_aPageInfos!=null && m_aPageInfos.size()>0) {
			processPhotoInfoTabList();
		} else {
			onRefresh();
		}
	}
	
	public  void initView(View view){
        m_vListView = (AppsRefreshListView)view.findViewById(R.id.listView);	
        // Load-more is switched off here and onLoadMore is empty, so only pull-to-refresh and
        // initData start a request.
        m_vListView.setPullLoadEnable(false);
        m_vListView.setPullRefreshEnable(true);
        m_vListView.setRefreshListViewListener(this);
        m_vListView.setDividerHeight(0);
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
        initListener();
        
	}
	
	public void initListener(){
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		// Positions at or past the end of the list are ignored; with 3 rows, position 3 returns
		// without calling the subclass hook.
		if(m_aPageInfos == null){
			return;
		}
		else if(position >= m_aPageInfos.size()){
			return ;
		}
		onItemClick(m_aPageInfos.get(position));
	}
	
	@SuppressWarnings("rawtypes")
	protected void processPhotoInfoTabList(){
		// The adapter is replaced only when there are rows; with an empty list the old adapter
		// stays attached, but the list view is hidden below.
		if(m_aPageInfos!=null && m_aPageInfos.size()>0){		
				m_vListView.setAdapter(getListViewAdapter(m_aPageInfos));
		}
		if (m_aPageInfos != null && m_aPageInfos.size() != 0) {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		} else {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}
	
	public void onStop() {
		super.onStop();
	}
	
	protected abstract AppsBaseAdapter<BranchesInfors> getListViewAdapter(
			List<BranchesInfors> pageInfos);
	
	protected String getCustomizeTabId(){
		return fragmentInfo.getCustomizeTabId();
	}
	
	protected void onItemClick(BranchesInfors dataInfo){};

	protected void onPutArguments(Bundle bundle){};
	
	
	
	@Override
	public void onRefresh() {
		onRefresh(1);
	}
	
	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * operType is not read, so every call makes the same request: customizeTabId plus a fixed
	 * jsoncallback name, posted to ServerUrL + "/wc_mg/tabs_getAllBranchInfo.action". mUrl is kept
	 * because the cache is keyed on it, and one AppsHttpRequest is created lazily and then reused.
	 */
	protected void onRefresh(final int operType) {
		if(request==null){
			request=new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getAllBranchInfo.action");
		
		mUrl = stringBuffer.toString();
		request.post(this, mUrl, params);
	}
	
	/**
	 * Returns null while caching is off. Because it reads by mUrl, it only finds data after
	 * onRefresh has set mUrl.
	 */
	public List<BranchesInfors> ReadCacheData(){
		List<BranchesInfors> mySimpleCouponVOList = null;
		if(mOpenCache){
			mySimpleCouponVOList  = AppsCacheManager.defaultManager().ReadBranchesInforsCache(mContext, mUrl,fragmentInfo.getCustomizeTabId());
		}
		return mySimpleCouponVOList;
	}
	

	public void DealCacheView(final boolean isHasNetWork){
		// Clearing first means the screen shows only cached rows, or nothing, never the rows from
		// before the request.
		m_aPageInfos.clear();
		if (mOpenCache) {
			List<BranchesInfors> myBranchesInforsList = ReadCacheData();
			if(myBranchesInforsList!=null && myBranchesInforsList.size()>0){
				m_aPageInfos.addAll(myBranchesInforsList);
			}
		}
		if (m_aPageInfos!=null && m_aPageInfos.size()>0) {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processPhotoInfoTabList();
		} else {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			// Chooses the message for the empty view: true shows "no content", false shows "no
			// network".
			if(isHasNetWork){
				mAppsEmptyView.setEmptyContentShow();
			}else{
				mAppsEmptyView.setNotNetShow();
			}
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// An empty reply counts as a reached server, so the fallback shows the cache or the "no
		// content" message rather than the no-network one.
		if(TextUtils.isEmpty(responseData)){
			DealCacheView(true);
			return;
		}
		if(!TextUtils.isEmpty(responseData)){
			try {
				if(mOpenCache){
					// The cache write happens before parsing, so a reply that later fails to parse
					// is still stored.
					AppsCacheManager.defaultManager().saveAndClear( mContext,  mUrl,  getCustomizeTabId(),  responseData,  1);
				}
				JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
				ArrayList<BranchesInfors> vo = BranchesInfors.createFromJSON(jsonArray);
				// A null or empty parse result leaves the earlier rows in place, and
				// processPhotoInfoTabList then shows them again.
				if(vo!=null && vo.size()>0){
					m_aPageInfos.clear();
					m_aPageInfos.addAll(vo);
				}
				processPhotoInfoTabList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// With caching off, the no-network view replaces the list even if rows were loaded
		// earlier.
		if(mOpenCache){
			DealCacheView(false);
		}else{
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

}
