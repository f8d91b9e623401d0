/*
 * Shows a pull-to-refresh list of first-level categories for the tab whose customizeTabId arrives
 * in the fragment arguments, fetched by POST to tabs_getPhotoInfoTabCategory.action. onCreate
 * builds the shared list, its adapter, the loading dialog and the cache flag, onCreateView wires
 * the list view, and onResume either redraws the rows it already has or calls initData.
 * httpRequestDidFinish rebuilds the list with a synthetic "all" entry at index 0 and may cache the
 * raw response; httpRequestDidFail falls back to that cache. Tapping the "all" entry broadcasts a
 * tab-specific action and pops back; tapping a category pushes the second-level fragment with that
 * category's code.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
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
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class LynxAbout_MerchantLayout1TypeListFragment extends AppsNormalFragment implements AppsRefreshListView.OnRefreshListViewItemClickListener, AppsRefreshListView.AppsRefreshListViewListener,AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener {
	
   /**
    * Adapter built in onCreate around the same mCategoryVOList instance, so in-place changes to
    * the list reach it.
    */
   private LynxAbout_MerchantLayout1TypeListAdapter DisAdapter;
	/**
	 * Row view currently drawn as selected, or null; initData clears its highlight before
	 * refetching.
	 */
	private View SelectView;
	/**
	 * Index of the selected row, -1 when nothing is selected; onResume uses it to redraw the
	 * highlight.
	 */
	private int SelectPosition = -1;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place and never replaced. Index 0
	 * is the "all" entry whenever the list is non-empty.
	 */
	protected ArrayList<CategoryVO> mCategoryVOList;
	/**请求 */
	protected AppsHttpRequest request;
	/**页面请求过来的基明信息 */
	private AppsFragmentInfo fragmentInfo;
	/**是否最后一页 */
	protected boolean isLastPage;
	
	protected View rootView;
	protected Context mContext;
	protected String ServerUrL;
	/**是否设置缓存*/
	protected Boolean mOpenCache = false;
	
	/**请求Id*/
	protected String mUrl ;
	/**listView*/
	protected AppsRefreshListView m_vListView;
	/**AppsEmptyView*/
	protected AppsEmptyView mAppsEmptyView;
	/** 对话框 */
	protected AppsLoadingDialog loginDialog;

	/**
	 * Read from the arguments; it is sent as a request parameter, passed to the cache with mUrl,
	 * and appended to each broadcast action name.
	 */
	private String customizeTabId ;
	
	@SuppressLint("ValidFragment")
	public LynxAbout_MerchantLayout1TypeListFragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		// mContext must be set first, because every later step in onCreate uses it.
		mContext = this.getActivity();
		fragmentInfo = MainTools.getLynxShopNameListFragmentInfo(mContext);
		// Falls back to false when no "OpenCache" value is stored; the result gates both the cache
		// write and the cache fallback.
		mOpenCache =(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache",false, 2);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mCategoryVOList =new ArrayList<CategoryVO>(); 
		DisAdapter =new LynxAbout_MerchantLayout1TypeListAdapter(mCategoryVOList, mContext);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_layout1_type_view, container, false);
		// The arguments must carry "customizeTabId" before the view is created; the value is cast
		// to String and later sent to the server.
		customizeTabId = (String) this.getArguments().get("customizeTabId");
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		// A non-empty list, as when coming back from the second-level fragment, is redrawn without
		// a new request.
		if(mCategoryVOList!=null&&mCategoryVOList.size()>0)
		{
			DisAdapter.setCount(mCategoryVOList);
			if(SelectPosition>=0){
				// Asks the adapter for the row at SelectPosition and redraws the highlight on it.
				SelectView=DisAdapter.getView(SelectPosition, null, null);
				if (SelectView != null) {
					TextView	textview = (TextView) SelectView.findViewById(R.id.sq_merchant_type_textview_title);
					textview.setBackgroundResource(R.drawable.select_bg);
					ImageView mImageview = (ImageView) SelectView.findViewById(R.id.sq_merchant_type_selectimage);
					mImageview.setVisibility(View.VISIBLE);
				}
			 }
		}else{
			initData();
		}
		super.onResume();
		// Runs after super.onResume, taking the title from the fragment info loaded in onCreate.
		setTitle(fragmentInfo.getTitle());

	}

	
	public void initView(View view){
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.sq_merchant_type_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(DisAdapter);
		mAppsEmptyView =(AppsEmptyView) view.findViewById(R.id.sq_merchant_type_emptyview_base);
		// Loading more is turned off because the category request has no paging, so onLoadMore is
		// never needed.
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);	
	}
	
	/**
	 * Drops any highlight and resets the selection so refreshed rows start unselected, then reuses
	 * one request object and posts. The result comes back through httpRequestDidFinish or
	 * httpRequestDidFail, because this fragment is passed as the listener.
	 */
	protected void initData() {
		if(SelectView!=null)
		{
		 TextView	textview = (TextView) SelectView.findViewById(R.id.sq_merchant_type_textview_title);
		 textview.setBackgroundDrawable(null);
		 ImageView mImageview = (ImageView) SelectView.findViewById(R.id.sq_merchant_type_selectimage);
		 mImageview.setVisibility(View.INVISIBLE);
		}
		SelectView=null;
		SelectPosition=-1;
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer=new StringBuffer();
		// The URL is rebuilt on every call, and mUrl doubles as the cache key. The cache read in
		// ReadFirstCacheData therefore depends on initData having run at least once.
		stringBuffer.append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_getPhotoInfoTabCategory.action");
		mUrl=stringBuffer.toString();
		
		// Both result callbacks dismiss this dialog through onCancelLoadingDialog.
		if(loginDialog!=null)loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		request.post(this,mUrl, params);
	}

	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null)loginDialog.dismiss();
	}

	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the synthetic entry at index 0 has isFirst set; any other row is a real category.
		if (!mCategoryVOList.get(position).isFirst()) {
			SelectPosition = position;
			// Removes the highlight from the previously tapped row before marking the new one.
			if (SelectView != null) {
				TextView	textview = (TextView) SelectView.findViewById(R.id.sq_merchant_type_textview_title);
				textview.setBackgroundDrawable(null);
				ImageView mImageview = (ImageView) SelectView.findViewById(R.id.sq_merchant_type_selectimage);
				mImageview.setVisibility(View.INVISIBLE);
			}
			SelectView = view;

			TextView	textview = (TextView) SelectView.findViewById(R.id.sq_merchant_type_textview_title);
			textview.setBackgroundResource(R.drawable.select_bg);
			ImageView mImageview = (ImageView) SelectView.findViewById(R.id.sq_merchant_type_selectimage);
			mImageview.setVisibility(View.VISIBLE);
			// The second-level fragment reads exactly these two keys, "customizeTabId" and "code",
			// in its onCreateView.
			Bundle bundle = new Bundle();
			bundle.putSerializable("customizeTabId", customizeTabId);
			bundle.putSerializable("code",
					mCategoryVOList.get(position).getCode());
			LynxAbout_MerchantLayout1TypeListSecondFragment detail = new LynxAbout_MerchantLayout1TypeListSecondFragment(
					navigationFragment, 0);
			navigationFragment.pushNext(detail, true);
			detail.setArguments(bundle);
		} else {
			// The action name ends with the tab id, so a tab with id 12 sends
			// "SQAbout_MerchantLayout1FragmentALL12" and only receivers registered for that name
			// get it.
			final  String  sq_action="SQAbout_MerchantLayout1FragmentALL" + customizeTabId;
			Intent mIntent = new Intent(sq_action);
			mContext.sendBroadcast(mIntent);
			// The Handler is bound to the calling thread's Looper, so the pop runs there 100 ms
			// after the broadcast is sent.
			new Handler().postDelayed(new Runnable() {
			public void run() {
				navigationFragment.pop();
			}
			}, 100);
		
		}
	}
	

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog and both list animations are stopped before any early return, so none of them
		// stays running after an empty response.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// An empty or null response returns here, leaving the current list and views as they were.
		if(TextUtils.isEmpty(responseData))return;
		if (responseData != null) {
			MainTools.subStringToJSONArray(responseData);
			// The list is cleared before parsing, so a JSONException leaves only the rows added
			// before the failure.
			mCategoryVOList.clear();
			try {
				JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
				// The raw response is cached under mUrl and customizeTabId before any item is
				// parsed, so it is saved even when parsing fails later.
				if (mOpenCache) {
					AppsCacheManager.defaultManager().saveAndClear(mContext,mUrl ,customizeTabId,responseData,1);
	            }
				if (jsonArray != null) {
					// The "all" entry is added only when the server returned at least one
					// category. For 3 categories the list becomes 4 rows, with "all" at index 0.
					if (jsonArray.length() > 0)
					{
						CategoryVO mCategoryVO = new CategoryVO();
						mCategoryVO.setItemName(mContext.getResources().getString(R.string.all_content));
						mCategoryVO.setFirst(true);
						mCategoryVOList.add(mCategoryVO);
				   	}
					for (int i = 0; i < jsonArray.length(); i++) {
						mCategoryVOList.add(CategoryVO.createFromJSON(jsonArray
									.getJSONObject(i)));
						}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The list view is shown when any row exists; otherwise the empty view takes its
			// place.
			if (mCategoryVOList != null && mCategoryVOList.size()>0) {
				mAppsEmptyView.setVisibility(View.GONE);
				m_vListView.setVisibility(View.VISIBLE);
				DisAdapter.setCount(mCategoryVOList);
			}else{
				 mAppsEmptyView.setVisibility(View.VISIBLE);
				 m_vListView.setVisibility(View.GONE);
				 mAppsEmptyView.setEmptyShow();
			}
		}
	}
	
	/**
	 * Rebuilds the list from cached categories and puts the "all" entry first. If the cache is
	 * empty, the current rows stay as they are. If no rows exist at all, the empty view shows "no
	 * content" or "no network" depending on isHasNetWork. Nothing happens while the cache is off.
	 */
	public  void DealFirstLevelCacheView(boolean isHasNetWork)
	{   if(mOpenCache){
		    ArrayList<CategoryVO> mymCategoryVOList=ReadFirstCacheData(); 
		   if(mymCategoryVOList!=null&&mymCategoryVOList.size()>0)
			 {  
			    mCategoryVOList.clear();
			    // The adapter is told the list was emptied before it is refilled.
			    DisAdapter.notifyDataSetChanged();
			    CategoryVO mCategoryVO = new CategoryVO();
				mCategoryVO.setItemName(mContext.getResources().getString(R.string.all_content));
				mCategoryVO.setFirst(true);
				mCategoryVOList.add(mCategoryVO);
				mCategoryVOList.addAll(mymCategoryVOList);
			   } 
		   if (mCategoryVOList != null && mCategoryVOList.size()>0) {
			  DisAdapter.setCount(mCategoryVOList);
		     }else{
		      if(isHasNetWork)
		    	  {
		    	   mAppsEmptyView.setVisibility(View.VISIBLE);
		    	   m_vListView.setVisibility(View.GONE);
		    	   mAppsEmptyView.setEmptyContentShow();
		    	 }else{
		    	   mAppsEmptyView.setVisibility(View.VISIBLE);
		    	   m_vListView.setVisibility(View.GONE);
		    	   mAppsEmptyView.setNotNetShow();	   
		    	 } 
		    }
		}
	}
	/**
	 * After a failed request, the cache is tried when it is enabled; otherwise the empty view is
	 * shown without touching the list.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		 onCancelLoadingDialog();
		 m_vListView.stopRefresh();
		  if(mOpenCache)
			 {
			  DealFirstLevelCacheView(false);
			 }else{
			  mAppsEmptyView.setVisibility(View.VISIBLE);
			  m_vListView.setVisibility(View.GONE);
			  mAppsEmptyView.setEmptyContentShow();
			 }
	}
	
	/**
	 * Returns an empty list when the cache is off. Otherwise it reads with the same mUrl and
	 * customizeTabId that httpRequestDidFinish saved under.
	 */
	public  ArrayList<CategoryVO> ReadFirstCacheData()
	{ 
	  ArrayList<CategoryVO> volist=new ArrayList<CategoryVO>();
	  if(mOpenCache)
		{
		 volist=AppsCacheManager.defaultManager().ReadCategoryVOfromDetailCache(mContext, mUrl, customizeTabId);
	    }	
	  return  volist;
	}

}
