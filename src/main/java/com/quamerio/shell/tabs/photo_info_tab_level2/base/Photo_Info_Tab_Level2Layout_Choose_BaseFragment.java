/*
 * Shows a horizontal category chooser above a pull-to-refresh list of page entries for one
 * customised tab, with subclasses supplying the tab id, the list adapter, item clicks and
 * listeners. onCreate reads the server base and the cache flag. onCreateView builds the chooser
 * adapter and starts the list refreshing. onResume either redraws known categories or posts the
 * category request, and its response fills mCategoryVOList. reFreshView then takes the code of the
 * selected category and, when no entries are loaded, fetches page 1 for it; later pages are
 * appended through onLoadMore. With caching on, page-1 and category responses are saved and read
 * back when a response is empty or fails.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsChooseView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.base.vo.PhotoInfoTabVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 选择类型的二级模板
 */
public abstract class Photo_Info_Tab_Level2Layout_Choose_BaseFragment
		extends AppsRootFragment implements AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsRefreshListView.OnRefreshListViewItemClickListener,
		Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter.Photo_Info_Tab_Level2_layout2_Choose_BaseAdapterListener,
		AppsRefreshListView.AppsRefreshListViewListener, AppsChooseView.AppsChooseViewClickListent {
	/**
	 * Page 1 replaces the list and its adapter; any later page appends to the existing list.
	 */
	private static final byte LISTOPER_RELOAD = 0X00;
	private static final byte LISTOPER_ADD = 0X01;

	protected AppsRefreshListView m_vCategoryListView;
	protected List<PageInfo> m_aPageInfos;
	protected AppsChooseView mAppsChooseView;
	protected String mCategorycode;
	/**
	 * Index into both mCategoryVOList and the chooser adapter's lmaplength, so it must stay below
	 * the category count when reFreshView runs.
	 */
	protected int mSelectposition = 0;
	protected TextView mSelectTextView;
	protected ImageView mCategorySelectLine;
	protected Context mContext;
	protected AppsEmptyView mAppsEmptyView;
    protected ArrayList<CategoryVO> mCategoryVOList;
    private String ServerUrL;
    protected Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter mPhotoInfoTabLevel2layout2ChooseBaseAdapter;
    /**
     * Page number of the last page applied to the list; onLoadMore requests the page after it.
     */
    protected int current=1;
    /**
     * FirstUrl and SecondUrl are set when each request is built and are matched against the
     * action in the HTTP callbacks, so a response is routed by the URL it was posted to.
     */
    private String FirstUrl=null;
	private String SecondUrl=null;
	/**
	 * Page number of the request in flight, so that empty or failed responses only change the view
	 * when page 1 was asked for.
	 */
	private int mRequestedPage = 1;
	AppsHttpRequest request;
	/**
	 * Set from the loaded-versus-total count comparison after each page; blocks onLoadMore when
	 * true.
	 */
	private boolean isLastPage;
	/**
	 * Lets the pre-draw listener scroll the chooser once per resume, not on every frame.
	 */
	private boolean isScrollTo=false;
	/**
	 * Read once here; every cache read or write below is skipped when it is false.
	 */
	protected Boolean mOpenCache=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		m_aPageInfos = new ArrayList<PageInfo>();
		mCategoryVOList=new ArrayList<CategoryVO>();
		mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_base_choose,
				container, false);
		// setListener runs before initView, so subclass listener setup cannot rely on the views
		// found in initView.
		isScrollTo=true;
		mPhotoInfoTabLevel2layout2ChooseBaseAdapter=new Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter(mCategoryVOList,mContext);
		setListener();
		initView(view);
		return view;
	}

	protected  void initView(View view){
		m_vCategoryListView = (AppsRefreshListView) view
				.findViewById(R.id.layout2_listView);
		mAppsChooseView=(AppsChooseView) view.findViewById(R.id.appschooseView);
		mAppsChooseView.SetAppsChooseViewClickListener(this);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.level2_layout2_empty);
		m_vCategoryListView.setPullLoadEnable(false);
		m_vCategoryListView.setPullRefreshEnable(true);
		m_vCategoryListView.setDividerHeight(0);
		m_vCategoryListView.setOnItemClickListener(this);
		m_vCategoryListView.setRefreshListViewListener(this);
		m_vCategoryListView.setAdapter(getListViewAdapter(m_aPageInfos));
		// Only shows the refresh state; the data requests are started from onResume.
		m_vCategoryListView.autoRefresh();
	};
	@Override
	public void onResume() {
		  // Categories already loaded, as when returning to the fragment, are redrawn without a
		  // new request.
		  if(mCategoryVOList!=null&&mCategoryVOList.size()>0){
			 reFreshView();
		  }else {
			  initData();
	      }
		  ViewTreeObserver vto=mAppsChooseView.getViewTreeObserver();
		  isScrollTo=true;
		  vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
				@Override
				public boolean onPreDraw() {
					// Waits until the adapter has recorded widths past the selected index, then
					// scrolls the chooser to that width once; returning true lets the frame draw.
					if(mSelectposition<mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength.size()&&isScrollTo){
						int width=mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength.get(mSelectposition);
						 mAppsChooseView.ScrollTo(width);
						 isScrollTo=false;
					}
			     return true;
				}
				
			});
		  super.onResume();
		}
	
	/** 读取第一级的缓存数据*/
	public ArrayList<CategoryVO> ReadFirstCacheData(){
		ArrayList<CategoryVO> volist=new ArrayList<CategoryVO>();
		if(mOpenCache){
			volist=AppsCacheManager.defaultManager().ReadCategoryVOfromDetailCache(mContext, FirstUrl, getCustomizeTabId());
		}
		return volist;
	}
	/** 读取二级的缓存数据*/
	public PhotoInfoTabVO ReadSecondCacheData( ){
		PhotoInfoTabVO vo=null;
		if(mOpenCache){
			vo=AppsCacheManager.defaultManager().ReadPhotoInfofromDetailCacheHasCategorycode(mContext, SecondUrl, getCustomizeTabId(), mCategorycode);
		}
		return vo;
	}
	/** 第一级数据的缓存机制处理 */
	public void DealFirstLevelCacheView(boolean isHasNetWork){
		if(mOpenCache){
			mCategoryVOList.addAll(ReadFirstCacheData());
			if(mCategoryVOList!=null&&mCategoryVOList.size()>0){
				reFreshView();
			}else {
				if(isHasNetWork){
					mAppsChooseView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					m_vCategoryListView.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyContentShow();
				}else {
					mAppsChooseView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					m_vCategoryListView.setVisibility(View.GONE);
					mAppsEmptyView.setNotNetShow();
				}
			}
		}
	}
	/** 第二级数据的缓存机制控制*/
	public void DealCacheView(boolean isHasNetWork){
		if(mOpenCache){
			PhotoInfoTabVO vo=ReadSecondCacheData();
			if(vo!=null){
				current=vo.getCurrent();
				// For example, a cached page number of 1 gives a reload and 2 gives an append.
				byte oper = vo.getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD;
				processPhotoInfoTabList(vo.getPageInfolist(), oper);
				if(m_aPageInfos!=null&&m_aPageInfos.size()<vo.getCount()){
					isLastPage=false;
					m_vCategoryListView.setIsLastPage(false);
					m_vCategoryListView.setPullLoadEnable(true);
				}else {
					isLastPage=true;
					m_vCategoryListView.setIsLastPage(true);
				}
			}else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				if(isHasNetWork){
					mAppsEmptyView.setEmptyContentShow();
				}else {
					mAppsEmptyView.setNotNetShow();
				}
			}
		}
	}
	
	public abstract void setListener();
	protected abstract String getCustomizeTabId();

	
	
	protected  void initSecondData(){
		String[] params = new String[] { String.format(
				"customizeTabId=%s", getCustomizeTabId()) };
	}

	@Override
	public void onRefresh() {
		onRefresh(1);
	}
	/**
	 * Requires a non-empty mCategoryVOList, because it reads the element at mSelectposition.
	 */
	public void reFreshView(){
		mAppsChooseView.setVisibility(View.VISIBLE);
	  	mAppsEmptyView.setVisibility(View.GONE);
	  	// The chooser items are rebuilt from the current category list before the selected one is
	  	// highlighted.
	  	mPhotoInfoTabLevel2layout2ChooseBaseAdapter.setCount(mCategoryVOList);;
	    mAppsChooseView.getAppsLayout().setAdapter(mPhotoInfoTabLevel2layout2ChooseBaseAdapter);
	    // Builds the item view for the selected position so its button and underline can be
	    // coloured as selected.
	    View myview=mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(mSelectposition, null, null);
	    // Later page requests filter by this code.
	    mCategorycode=mCategoryVOList.get(mSelectposition).getCode();
	    update_Scrollview_clickresponse(myview);

	}
	private void update_Scrollview_clickresponse(View myview) {
	    // A null view leaves both the highlight and the page list unchanged.
	    if(myview!=null){
	    	TextView myCateGoryButton = (TextView) myview.findViewById(R.id.gallery_bt);
	    	ImageView myCateGoryLine=(ImageView) myview.findViewById(R.id.gallery_line);
	    	mCategorySelectLine=myCateGoryLine;
	    	mSelectTextView=myCateGoryButton;
			mSelectTextView.setBackgroundColor(0);
			mSelectTextView.setTextColor(mContext.getResources().getColor(R.color.category_select_color));
			mCategorySelectLine.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
			// With no entries yet, page 1 is fetched for the selected category; otherwise the held
			// entries are reattached and the last-page state is restored.
			if(m_aPageInfos!=null&&m_aPageInfos.size()<1){
				onRefresh();
			}else {
				 m_vCategoryListView.setAdapter(getListViewAdapter(m_aPageInfos));
				 if(isLastPage){
					 m_vCategoryListView.setIsLastPage(true);
				 }
			}
		    
		}

		
	}

	/**
	 * Every call replaces SecondUrl, which the callbacks compare against to route the response.
	 */
	protected void onRefresh(int current) {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("current", String.valueOf(current));
		// Recorded before posting so the callbacks know whether this was page 1.
		mRequestedPage = current;
		params.put("categoryId", mCategorycode);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabFromL2ToL1.action");
		SecondUrl = stringBuffer.toString();
		Log.v("------Photo_Info_Tab_Level2Layout_Choose_BaseFragment---------", "----------");
		request.post(this, SecondUrl, params);
	}

	@Override
	public void onLoadMore() {
		// For example, with current 2 and more entries remaining, page 3 is requested.
		if(!isLastPage){
			onRefresh(current + 1);
		}
	}

	protected abstract AppsBaseAdapter<PageInfo> getListViewAdapter(
			List<PageInfo> objects);

	protected void initData() {
		// The category request makes a new client each time; onRefresh reuses whichever one
		// exists.
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabCategory.action");
		FirstUrl = stringBuffer.toString();
		request.post(this, FirstUrl, params);
	}

	@Override
	public void onCancelLoadingDialog() {

	}

	/**
	 * With RELOAD, m_aPageInfos becomes the passed list itself, so a later ADD appends into that
	 * same list. Any other oper value throws.
	 */
	protected void processPhotoInfoTabList(List<PageInfo> pageInfos, byte oper) {
		if (oper == LISTOPER_RELOAD) {
			if (pageInfos != null && mContext != null) {
				m_aPageInfos = pageInfos;
				m_vCategoryListView.setAdapter(getListViewAdapter(pageInfos));
			}
		} else if (oper == LISTOPER_ADD) {
			if (pageInfos != null && pageInfos.size() > (0)) {
				m_aPageInfos.addAll(pageInfos);
				MainTools.notifyListChanged(m_vCategoryListView);
			}
		} else {
			throw new RuntimeException(
					"oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");
		}
		if (pageInfos != null && pageInfos.size() > 0) {
			mAppsEmptyView.setVisibility(View.GONE);
			m_vCategoryListView.setVisibility(View.VISIBLE);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vCategoryListView.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}

	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view,
			int position, long id);

	@Override
	public void didClick(View view, int position) {

	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request,String action, String responseData) {
		// Either request may be the one finishing, so both the refresh and the load-more
		// indicators are stopped.
		m_vCategoryListView.stopRefresh();
		m_vCategoryListView.stopLoadMore();
		if(TextUtils.isEmpty(responseData)){
			if(action.equals(FirstUrl)){
				if (!mOpenCache) {
					mAppsChooseView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					m_vCategoryListView.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyContentShow();
					return;
				}else {
					DealFirstLevelCacheView(true);
				}
			}else if(action.equals(SecondUrl) && mRequestedPage == 1){
				if (!mOpenCache) {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					m_vCategoryListView.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyContentShow();
					return;
				}else {
					DealCacheView(true);
				}
			}
			// an empty response has nothing to parse; the cached data is already shown
			return;
		}
			// Page responses are parsed, applied as a reload or an append according to their page
			// number, and saved to the cache only for page 1, under the current category code.
			if (action.equals(SecondUrl)) {
				try {
					JSONObject jsonObject = MainTools
							.subStringToJSONObject(responseData);
					PhotoInfoTabVO vo = PhotoInfoTabVO.createFromJSON(jsonObject);
					if (vo != null) {
							current = vo.getCurrent();
							byte oper =vo.getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD;
							processPhotoInfoTabList(vo.getPageInfolist(), oper);
					}
					if(mOpenCache){
						if (current == 1) {
							if(mOpenCache){
								AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, SecondUrl, getCustomizeTabId(), responseData, 1, mCategorycode);
							}
						}
					}
					// For example, 20 entries loaded against a total count of 45 keeps loading
					// enabled; 45 of 45 marks the last page.
					if(m_aPageInfos!=null&&m_aPageInfos.size()<vo.getCount()){
						isLastPage=false;
						m_vCategoryListView.setIsLastPage(false);
						m_vCategoryListView.setPullLoadEnable(true);
					}else {
						isLastPage=true;
						m_vCategoryListView.setIsLastPage(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			  } else if (action.equals(FirstUrl)) {
				  // Cleared first so a repeated category response replaces the list rather than
				  // growing it.
				  mCategoryVOList.clear();
				  try {
					JSONArray jsonArray=MainTools.subStringToJSONArray(responseData);
                    if(jsonArray!=null){
                    	if(mOpenCache){
                    		// The raw response is saved before it is parsed, so the cache holds
                    		// exactly what the server sent.
                    		AppsCacheManager.defaultManager().saveAndClear(mContext, FirstUrl, getCustomizeTabId(), responseData, 1);
                    	}
                    	for(int i=0;i<jsonArray.length();i++){
                    		mCategoryVOList.add(CategoryVO.createFromJSON(jsonArray.getJSONObject(i)));
                    	}
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				  if(mCategoryVOList!=null&&mCategoryVOList.size()>0){
					  reFreshView();
				  }else {
						mAppsChooseView.setVisibility(View.GONE);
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
		// A failed later page only stops the load-more indicator; the list keeps its entries.
		if (action.equals(SecondUrl)) {
			if (mOpenCache) {
				if (mRequestedPage == 1) {
					DealCacheView(false);
				}
			}else if (mRequestedPage == 1) {
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setNotNetShow();
			}
		}else if(action.equals(FirstUrl)){
			if(mOpenCache){
				DealFirstLevelCacheView(false);
			}else {
				mAppsChooseView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
}
