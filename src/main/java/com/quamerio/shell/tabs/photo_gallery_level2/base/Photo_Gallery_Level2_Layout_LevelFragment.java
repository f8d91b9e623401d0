/*
 * Lists one tab's photo gallery entries, fetched page by page with an HTTP POST and backed by an
 * optional local cache of the first page. onCreate prepares the context, dialog, server address
 * and row list, and onCreateView wires the list view. Every onResume then calls initData, which
 * either rebinds rows already held or requests page 1. Each response is parsed into vo, and the
 * list is then replaced (page 1) or appended (later pages) before the last-page state is updated.
 * Empty responses and failures fall back to the cached page. Subclasses supply the adapter and can
 * change the tab id and the detail arguments.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.base;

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
import com.quamerio.base.vo.nh.PageChild;
import com.quamerio.base.vo.nh.PhotoinfoLayout1;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public abstract class Photo_Gallery_Level2_Layout_LevelFragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener, AppsRefreshListView.AppsRefreshListViewListener,AppsRefreshListView.OnRefreshListViewItemClickListener,AppsHttpRequest.AppsHttpRequestListener{

	 /**
	  * On reload this field becomes the parsed page's own list, and that same object is handed to
	  * the adapter. Later pages are appended to it, so notifying the adapter is enough to show
	  * them.
	  */
	 protected List<PageChild> m_aPageInfos;
	protected AppsLoadingDialog loginDialog;
	protected View rootView;
	protected AppsRefreshListView m_vListView;
	protected String ServerUrL; // 服务器地址
	protected Context mContext;
	
	/**
	 * Updated after each response; while true, onLoadMore sends no request.
	 */
	protected boolean isLastPage; // 是否是最后一页
	 protected AppsHttpRequest request;
	 /**
	  * Operation codes for processPhotoInfoTabList; any other value makes it throw.
	  */
	 protected final static byte LISTOPER_RELOAD = 0;
	    protected final static byte LISTOPER_ADD = 1;
	    /**
	     * The request URL, also used as the cache key, so ReadCacheData can only find data once a
	     * request has set it.
	     */
	    protected String mUrl;
	
	protected Boolean isLoadMoreEnable=true;
    protected Boolean mOpenCache = false;
	/**
	 * Page number of the last parsed or cached page; onLoadMore asks for the page after it.
	 */
	protected int current=1;  
	
    protected AppsEmptyView mAppsEmptyView;

	public Photo_Gallery_Level2_Layout_LevelFragment(AppsFragmentActivity fragment, int rootResourceId) {
		super(fragment, rootResourceId);
	}
	

	public Photo_Gallery_Level2_Layout_LevelFragment() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		m_aPageInfos=new ArrayList<PageChild>();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_tabs_photo_gallery_level2_base_list, container,false);
		// When true, page 1 responses are saved, and cached data is read back on an empty or
		// failed response.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,"cache.data", "OpenCache",false, 2);//true为缓存打开
		rootView=view;
		initView(view);
		initListener();
		return view;
	}

    /**
     * Runs on every resume. Rows already loaded, for example on return from the detail screen, are
     * rebound without a request. With count 25 and 10 rows held, load-more stays enabled; with no
     * rows or no vo, page 1 is fetched.
     */
    protected void initData() {
		if (m_aPageInfos!=null && m_aPageInfos.size()>0 && vo!=null) {
			processPhotoInfoTabList(m_aPageInfos, LISTOPER_RELOAD);
			if (m_aPageInfos!=null && m_aPageInfos.size() < vo.getCount()) {
				isLastPage = false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			}else {
				isLastPage = true;
				m_vListView.setIsLastPage(true);
			}
		}else {
			onRefresh();
		}
	}
	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		m_vListView.setPullLoadEnable(true);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.emptyview_base);
		setRefreshListViewLoadMoreEnable();
	} 
	@Override
	public void onResume() {
		initData();
		super.onResume();
	}
	 protected abstract AppsBaseAdapter<PageChild> getListViewAdapter(
				List<PageChild> pageinfos);

	public void initListener() {
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index_position,
			long id) {
		// Positions at or beyond the row count are ignored, and the position is otherwise used
		// directly as the row index.
		if(m_aPageInfos==null){
			return;
		}
		if(index_position>=m_aPageInfos.size())
		{
			return;
		}
		PageChild pageInfo=m_aPageInfos.get(index_position);
		onItemClick(pageInfo);
	}


    /**
     * 处理数据
     * @param apageinfo
     * @param oper
     */
    protected void processPhotoInfoTabList(List<PageChild> apageinfo, byte oper) {
        // RELOAD replaces the list with the given one and sets a new adapter. ADD appends to the
        // current list and notifies the current adapter.
        if(oper == LISTOPER_RELOAD){
        	// An empty list still replaces the rows, and the block below then shows the empty
        	// view.
        	if(apageinfo!=null && mContext!=null){
                m_aPageInfos = apageinfo;
                m_vListView.setAdapter(getListViewAdapter(apageinfo));
        	}
        }else if(oper == LISTOPER_ADD){
        	if(apageinfo!=null && apageinfo.size()>0){
                m_aPageInfos.addAll(apageinfo);
                MainTools.notifyListChanged(m_vListView);
        	}
        }else{
            throw new RuntimeException("oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");
        }
        
        // Both operations end here, so the list and the empty view are never visible together.
        if (m_aPageInfos!=null && m_aPageInfos.size()!=0) {
        	m_vListView.setVisibility(View.VISIBLE);
        	mAppsEmptyView.setVisibility(View.GONE);
        }else {
        	m_vListView.setVisibility(View.GONE);
        	mAppsEmptyView.setVisibility(View.VISIBLE);
        	mAppsEmptyView.setEmptyContentShow();
		}
        
    }
    @Override 
	public void onStop() {
		super.onStop();
	}
    
    
     //获取栏目ID  可由继承类覆盖
    protected String getCustomizeTabId(){
    	// Sent as customizeTabId with each request; the cache calls use fragmentInfo directly, not
    	// this override.
    	return fragmentInfo.getCustomizeTabId();
    }
    /**
     * 图册listview的 点击实现
     */
    protected void onItemClick(PageChild apageInfo) {

		Bundle bundle = new Bundle();
		//传入点击的栏目信息
		bundle.putSerializable("pageinfo", apageInfo);
		// Runs after "pageinfo" is stored, so a subclass can add extras such as show_price, which
		// the detail fragment reads.
		onPutArguments(bundle);
		
		Photo_Gallery_Level2_LayoutDetail_Content_Fragment fragment = new Photo_Gallery_Level2_LayoutDetail_Content_Fragment(this,
		0);
		fragment.setArguments(bundle);
		pushNext(fragment, true);
    }
    @Override 
    public void onRefresh() {  
        // A pull-to-refresh always restarts from page 1.
        this.onRefresh(1);  
    }
    
  //子类可在此添加参数
    protected void onPutArguments(Bundle bundle) {
    	
    } 
    
  //获取目录列表
    protected void onRefresh(int cur){
    	if(request == null){
    		// One request object is created lazily and reused for every page; responses come back
    		// through httpRequestDidFinish or httpRequestDidFail.
    		request = new AppsHttpRequest(mContext);
    	}
    	Map<String, String> par = new HashMap<String, String>();  
        par.put("customizeTabId", getCustomizeTabId());
    	par.put("current", String.valueOf(cur));
        par.put("jsoncallback", "vzmappcallback");
        
        StringBuffer sb = new StringBuffer();
        sb.append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_getPhotoGalleryLevel2ByPage.action");
        mUrl = sb.toString();
		// mUrl is also the cache key, so ReadCacheData only finds data after a request has been
		// sent.
		request.post(this,mUrl, par);
    }
    @Override
    public void onLoadMore() {
    	// For example, with current at 2 this requests page 3.
    	if(!isLastPage)	{
    		onRefresh(current+1);
    	}
    }
    
    public void DealCacheView(boolean isHasNetWork) {  
        // Clearing first means a cached page given LISTOPER_ADD is appended to an empty list. If
        // the cache is off or empty, vo keeps the last parsed page.
        m_aPageInfos.clear();
        if(mOpenCache){
        	PhotoinfoLayout1 myPagination = ReadCacheData();
        	if (myPagination != null ) {
				vo = myPagination;
				if (vo!= null) {
					current=vo.getCurrent();
				}
			}
        }
		if(vo != null && vo.getPageList()!=null && vo.getPageList().size()>0){
			processPhotoInfoTabList(vo.getPageList(),vo.getCurrent()==1?LISTOPER_RELOAD:LISTOPER_ADD);
		}else{
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			}else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	}  	
    /**
     * 读取缓存数据
     */

    public PhotoinfoLayout1 ReadCacheData(){
        PhotoinfoLayout1 myPhotoinfoLayout1 = null;
    	// Returns null when caching is off, so callers keep their current vo.
    	if (mOpenCache) {
    		 myPhotoinfoLayout1 = AppsCacheManager.defaultManager()
                     .ReadPhotoinfoLayout1Cache(mContext,mUrl,fragmentInfo.getCustomizeTabId());
		} 
        return myPhotoinfoLayout1;
    }
    
    
    /**
     * Last parsed or cached page; initData compares its count with the rows held.
     */
    PhotoinfoLayout1 vo;
	@Override
	public void httpRequestDidFinish(AppsHttpRequest sender, String httprequest_tag,String result) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// An empty body is handled like a failure with the network present: a cached page is shown
		// if there is one, and otherwise the empty view is.
		if(TextUtils.isEmpty(result)){
			
			DealCacheView(true);
			return;
		}
		if(!TextUtils.isEmpty(result)){
			try{
				//缓存网络获取的数据
				JSONObject jsonObject = MainTools.subStringToJSONObject(result);
                vo = PhotoinfoLayout1.createListFromJSONObject(jsonObject);
                
                if(vo!=null){
                	current=vo.getCurrent();
                }
                // current was just taken from vo, so only page 1 responses are saved, and the
                // cache holds the first page only.
                if(mOpenCache && current==1){
                	AppsCacheManager.defaultManager().saveAndClear(mContext,mUrl, fragmentInfo.getCustomizeTabId(), result,1);
                }
                // Page 1 replaces the rows; any other page is appended to them.
                if(vo != null && vo.getPageList()!=null && vo.getPageList().size()>0){
                	mAppsEmptyView.setVisibility(View.GONE);
                	processPhotoInfoTabList( vo.getPageList(),vo.getCurrent()==1?LISTOPER_RELOAD :LISTOPER_ADD);
				}else{
					mAppsEmptyView.setVisibility(View.VISIBLE);
					m_vListView.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyContentShow();
				}
                // With count 25, holding 20 rows keeps load-more on, while holding 25 marks the
                // last page.
                if (m_aPageInfos!=null && m_aPageInfos.size() < vo.getCount()) {
					isLastPage = false;
					m_vListView.setIsLastPage(false);
					m_vListView.setPullLoadEnable(true);
				}else {
					isLastPage = true;
					m_vListView.setIsLastPage(true);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	public void setRefreshListViewLoadMoreEnable() {
        isLoadMoreEnable = true;
        m_vListView.setPullLoadEnable(true);
    }
	@Override
	public void httpRequestDidFail(AppsHttpRequest sender,
			String httprequest_tag) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
        m_vListView.stopRefresh();
        // This tests the Boolean for null, not its value; DealCacheView checks the value before
        // reading the cache. Because current is the last page that loaded, the fallback runs only
        // until a later page has loaded, and after that a failed load-more leaves the list as it
        // is.
        if(mOpenCache!=null){
        	if(current == 1){
        		DealCacheView(false);
        	}
        }else{
        	mAppsEmptyView.setVisibility(View.VISIBLE);
        	m_vListView.setVisibility(View.GONE);
        	mAppsEmptyView.setNotNetShow();
        }
	}
	@Override
	public void onCancelLoadingDialog() {
		// The dialog is created in onCreate, and this is called at the start of both the success
		// and failure callbacks.
		if (loginDialog!=null) {
			loginDialog.dismiss();
		}
	}
	
}
