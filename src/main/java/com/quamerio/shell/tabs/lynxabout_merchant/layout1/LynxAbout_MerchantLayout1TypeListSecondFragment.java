/*
 * Shows the second-level entries of one category: the category code and tab id come from the
 * arguments that the first-level fragment sets, and the list is fetched by POST to
 * tabs_getPhotoInfoTabCategoryFromL1toL2.action. Results are shown under a synthetic "all" entry,
 * and the raw response may be cached per category code, with httpRequestDidFail falling back to
 * that cache. Tapping a row sends a tab-specific broadcast, with either the category code or the
 * row's code, and then asks the navigation fragment to pop(2).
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
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class LynxAbout_MerchantLayout1TypeListSecondFragment extends AppsNormalFragment implements AppsRefreshListView.OnRefreshListViewItemClickListener, AppsRefreshListView.AppsRefreshListViewListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	/**
	 * Holds the same mCategoryVOList instance, so in-place changes to the list are what it shows.
	 */
	private LynxAbout_MerchantLayout1TypeSecondListAdapter DisAdapter;
	protected ArrayList<CategoryVO> mCategoryVOList;
	/**请求 */
	protected AppsHttpRequest request;

	protected View rootView;
	protected Context mContext;
	protected String ServerUrL;
	/**是否设置缓存*/
	protected Boolean mOpenCache = false;

	/**请求Id*/
	protected String mUrl;
	/**listView*/
	protected AppsRefreshListView m_vListView;
	/**AppsEmptyView*/
	protected AppsEmptyView mAppsEmptyView;
	/** 对话框 */
	protected AppsLoadingDialog loginDialog;
	/**
	 * Category code taken from the "code" argument. It is sent as categoryCode, added to the cache
	 * key, and returned in the category broadcast.
	 */
	protected String mCategorycode;
	private String customizeTabId;
	protected boolean isLastPage;
	@SuppressLint("ValidFragment")
	public LynxAbout_MerchantLayout1TypeListSecondFragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = this.getActivity();
		// The title shown in onResume comes from the same fragment info that the first-level
		// fragment uses.
		fragmentInfo = MainTools.getLynxShopNameListFragmentInfo(mContext);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mCategoryVOList = new ArrayList<CategoryVO>();
		DisAdapter = new LynxAbout_MerchantLayout1TypeSecondListAdapter(mCategoryVOList, mContext);
		//是否设置缓存数据
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_layout1_type_second_view, container, false);
		// Both argument keys must be present before the view is created; each value is cast to
		// String.
		mCategorycode = (String) this.getArguments().get("code");
		customizeTabId = (String) this.getArguments().get("customizeTabId");
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		// A non-empty list is redrawn without a new request; only an empty one triggers initData.
		if (mCategoryVOList != null && mCategoryVOList.size() > 0) {
			DisAdapter.setCount(mCategoryVOList);
		} else {
			initData(1);
		}
		super.onResume();
		setTitle(fragmentInfo.getTitle());
	}

	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.sq_merchant_type_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(DisAdapter);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.sq_merchant_type_emptyview_base);
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);	
	}

	/**
	 * Builds the URL and parameters again on each call and reuses one request object. The result
	 * arrives in httpRequestDidFinish or httpRequestDidFail. Unlike the first-level fragment,
	 * there is no selection to reset here.
	 */
	protected void initData(int mycurrent) {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("categoryCode", mCategorycode);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_getPhotoInfoTabCategoryFromL1toL2.action");
		mUrl = stringBuffer.toString();
		if (loginDialog != null)
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		request.post(this, mUrl, params);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();
	}

	@Override
	public void onRefresh() {
		initData(1);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The "all" entry at index 0 hands back the whole category's code. Any other row hands
		// back its own code.
		if (mCategoryVOList.size() > 0 && mCategoryVOList.get(position).isFirst()) {
			// The action name ends with the tab id, so only receivers registered for this tab's
			// name get the broadcast.
			final String  sq_action="SQAbout_MerchantLayout1Fragmentcategory" + customizeTabId;
			Intent mIntent = new Intent(sq_action);
			mIntent.putExtra("mCategorycode", mCategorycode);
			mContext.sendBroadcast(mIntent);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Posted 100 ms after the broadcast, on the Looper of the calling thread, like
					// the other branch.
					navigationFragment.pop(2);
				}
			}, 100);
		} else {
			final String  sq_action="SQAbout_MerchantLayout1FragmentproductId" + customizeTabId;
			Intent mIntent=new Intent(sq_action);
			// The extra is named "productId", but its value is the tapped row's CategoryVO code.
			mIntent.putExtra("productId", mCategoryVOList.get(position).getCode());
			mContext.sendBroadcast(mIntent);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					navigationFragment.pop(2);
				}
			}, 100);
		}

	}
	/**
	 * 根据网络返回结果 填充分类列表
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog and list animations are stopped before the early return for an empty
		// response.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		if (TextUtils.isEmpty(responseData))
			return;
		if (responseData != null) {

			try {
				JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
				// Saved with mCategorycode added to mUrl and customizeTabId, the same values
				// ReadFirstCacheData reads back with.
				if (mOpenCache) {

					AppsCacheManager.defaultManager().saveHasCateGoryID(mContext,mUrl ,customizeTabId,responseData,1,mCategorycode);
				}
				// Rows are parsed into a temporary list, so the shown list is replaced only when
				// new entries exist. An empty array keeps the previous rows. For 2 entries, the
				// shown list becomes 3 rows with "all" first.
				ArrayList<CategoryVO> myCategoryVOList = new ArrayList<CategoryVO>();
				CategoryVO myCategoryVO; 
				if (jsonArray != null&&jsonArray.length()>0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						myCategoryVO = CategoryVO.createFromJSON(jsonArray.getJSONObject(i));
						myCategoryVOList.add(myCategoryVO);
					}
				}

				if (myCategoryVOList.size() > 0) {
					mCategoryVOList.clear();
					DisAdapter.notifyDataSetChanged();
					CategoryVO mPageInfo = new CategoryVO();
					mPageInfo.setItemName(mContext.getResources().getString(R.string.all_content));
					mPageInfo.setFirst(true);
					mCategoryVOList.add(mPageInfo);
					mCategoryVOList.addAll(myCategoryVOList);
					DisAdapter.setCount(mCategoryVOList);
				}

				// The empty view appears only when no rows exist, old or new.
				if (mCategoryVOList.size() > 0) {
					mAppsEmptyView.setVisibility(View.GONE);
					m_vListView.setVisibility(View.VISIBLE);
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					m_vListView.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyContentShow();
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopRefresh();
		// With the cache on, cached rows replace the list if any exist; otherwise the empty view
		// is shown.
		if (mOpenCache) {
			DealFirstLevelCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}
	/**
	 * @return
	 * 缓存 读取缓存数据
	 */

	public  ArrayList<CategoryVO> ReadFirstCacheData() {
		// Empty when the cache is off, so DealFirstLevelCacheView keeps the current rows.
		ArrayList<CategoryVO> volist = new ArrayList<CategoryVO>();
		if (mOpenCache) {
			volist = AppsCacheManager.defaultManager().ReadCategoryVOfromDetailCacheByCategorycode(mContext, mUrl, customizeTabId,mCategorycode);	
		}
		return volist;
	}
	/**
	 * Prepends the "all" entry to any cached rows. With no rows at all, the empty view shows "no
	 * content" or "no network" according to isHasNetWork. The only call shown passes false.
	 */
	public  void DealFirstLevelCacheView(boolean isHasNetWork)
	{   if (mOpenCache)
	{
		ArrayList<CategoryVO> mymCategoryVOList = ReadFirstCacheData();
		if (mymCategoryVOList != null && mymCategoryVOList.size() > 0) {
			mCategoryVOList.clear();
			DisAdapter.notifyDataSetChanged();
			CategoryVO mCategoryVO = new CategoryVO();
			mCategoryVO.setItemName(mContext.getResources().getString(R.string.all_content));
			mCategoryVO.setFirst(true);
			mCategoryVOList.add(mCategoryVO);
			mCategoryVOList.addAll(mymCategoryVOList);
		} 
		if (mCategoryVOList != null && mCategoryVOList .size() > 0) {
			DisAdapter.setCount(mCategoryVOList);
		} else {
			if (isHasNetWork) {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	}


}
