/*
 * Shows the districts of one city, picked on the city page, as a pull-to-refresh list. It posts
 * the city id and tab id from its arguments to the server, caches the reply when caching is on,
 * and fills the list with an "all content" entry followed by the parsed districts. A failed
 * request falls back to cached data. Any tap ends the choice: the first entry broadcasts the city
 * id and other rows broadcast the district id, each on an action that carries the tab id, and the
 * page then pops back.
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
import com.quamerio.base.vo.nh.AppsDocDistrictsENtity;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 类说明：分店地址	三分类县
 */
@SuppressLint("ValidFragment")
public class LynxAbout_MerchantLayout1DistrictFragment extends AppsNormalFragment
		implements AppsRefreshListView.OnRefreshListViewItemClickListener, AppsLoadingDialog.AppsLoadingDialogListener,AppsRefreshListView.AppsRefreshListViewListener,AppsHttpRequest.AppsHttpRequestListener{
	protected View rootView;
	protected Context mContext;
	protected AppsRefreshListView m_vListView;
	protected boolean isLastPage;
	protected AppsHttpRequest request;
	protected String mUrl;
	protected AppsLoadingDialog loginDialog;
	protected String ServerUrL;
	/**
	 * Read in onCreate from local config with a default of false; it switches on both caching
	 * replies and the fallback to the cache after a failed request.
	 */
	protected Boolean mOpenCache = false;
	protected AppsEmptyView mAppsEmptyView;
	private String customizeTabId;
	private String id;
	private LynxAbout_MerchantLayout1DistrictsAdapter mAdapter;
	/**
	 * Whenever this list holds data, index 0 is the "all content" entry added after parsing.
	 */
	private ArrayList<AppsDocDistrictsENtity> mDistrictList;
	/**记录选择的位置*/
	private int SelectPosition=-1;
	
	private View SelectView;
	
	public LynxAbout_MerchantLayout1DistrictFragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = this.getActivity();
		fragmentInfo = MainTools.getLynxShopNameListFragmentInfo(mContext);
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mDistrictList= new ArrayList<AppsDocDistrictsENtity> ();
		// The adapter is created over the empty list here so that initView can attach it when
		// onCreateView runs.
		mAdapter = new LynxAbout_MerchantLayout1DistrictsAdapter(mDistrictList, mContext);
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxinabout_merchant_layout1_district_view,
				container, false);
		
		// Reads the city id under "cityId", the key the city page puts in its bundle, along with
		// the tab id; if the fragment has no argument bundle, this line throws.
		id=(String) this.getArguments().get("cityId");
		
		customizeTabId = (String)this.getArguments().getSerializable("customizeTabId");

		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		// Data already loaded is rebound when the page is shown again; otherwise a request is
		// made.
		if(mDistrictList!=null&&mDistrictList.size()>0){
			mAdapter.setCount(mDistrictList);
		}else{
			initData();
		}
		super.onResume();
		setTitle(fragmentInfo.getTitle());
	}
	

	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view
				.findViewById(R.id.branches_layout3_district_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(mAdapter);
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.branches_layout3_district_emptyview_base);
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
	}

	/**
	 * 请求数据
	 */
	protected void initData() {
		// The request object is created once and then reused for every refresh.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("jsoncallback", "vzmappcallback");
		params.put("cityId", id);
		// The URL is the server followed by "/wc_mg/mctab_getExitBranchDistricts.action"; mUrl is
		// also the cache key used for saving and reading.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("mctab_getExitBranchDistricts.action");
		mUrl = stringBuffer.toString();
		if(loginDialog != null){
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		// The reply comes back to httpRequestDidFinish or httpRequestDidFail on this fragment.
		request.post(this, mUrl, params);
		
	}
	
	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		
		//全部内容
		if(mDistrictList.size()>0&&mDistrictList.get(position).isFirst()){
			
			// Choosing "all content" broadcasts the city id on the city action for this tab.
			String sq_action="SQAbout_MerchantLayout1Fragmentcity"+customizeTabId;
			Intent mIntent = new Intent(sq_action);
			mIntent.putExtra("cityId", id);
			mContext.sendBroadcast(mIntent);
			// The pop runs on a Handler 100 ms after the broadcast. It pops one more page than the
			// city page does, since this page was pushed on top of that one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 回退到目标页
					LynxAbout_MerchantLayout1DistrictFragment.this.navigationFragment.pop(3);
				}
			}, 100);
			
		}else{
			// Any other row broadcasts its district id under "area" on the township action for
			// this tab, then pops the same number of pages.
			String sq_action="SQAbout_MerchantLayout1Fragmenttownship"+customizeTabId;
			Intent mIntent = new Intent(sq_action);
			mIntent.putExtra("area", mDistrictList.get(position).getId());
			mContext.sendBroadcast(mIntent);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 回退到目标页
					LynxAbout_MerchantLayout1DistrictFragment.this.navigationFragment.pop(3);
				}
			}, 100);
		}
		
	}

	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog != null){
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// Only refresh is stopped here, since load-more is turned off in initView.
		m_vListView.stopRefresh();
		// An empty reply returns here, leaving the list and the view visibility as they were.
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		if (responseData != null) {
			// 缓存数据
			if (mOpenCache) {
				// Cached per url, tab id and city id, matching the key used by ReadFirstCacheData.
				AppsCacheManager.defaultManager().saveHasCateGoryID(
						mContext, mUrl, customizeTabId,
						responseData,1,id);
			}
			JSONArray jsonarray = MainTools.subStringToJSONArray(responseData);
			if (jsonarray != null) {
			try {
				ArrayList<AppsDocDistrictsENtity> myAppsDocDistrictsENtityList =  AppsDocDistrictsENtity.createFromJSON(jsonarray);
				if (myAppsDocDistrictsENtityList != null&& myAppsDocDistrictsENtityList.size() > 0) {
					// The list is cleared and notified before it is refilled. For example, 5
					// districts from the server give 6 rows, with the "all content" entry at index
					// 0.
					mDistrictList.clear();
					mAdapter.notifyDataSetChanged();
					AppsDocDistrictsENtity mDistrictsENtity = new AppsDocDistrictsENtity();
					mDistrictsENtity.setDistrictsName(mContext.getResources().getString(
							R.string.all_content));
					mDistrictsENtity.setFirst(true);
					mDistrictList.add(mDistrictsENtity);
					mDistrictList.addAll(myAppsDocDistrictsENtityList);
					// A parse error skips this block and leaves the list as it was; the visibility
					// check below still runs either way.
					mAdapter.setCount(mDistrictList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			// If nothing parsed and no earlier data exists, the empty view is shown instead of the
			// list.
			if (mDistrictList != null && mDistrictList.size() > 0) {
				mAppsEmptyView.setVisibility(View.GONE);
				m_vListView.setVisibility(View.VISIBLE);
				mAdapter.setCount(mDistrictList);
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setEmptyShow();
			}
		}
		
		
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopRefresh();
		if (mOpenCache) {
			// Passing false means an empty cache shows the no-network state.
			DealFirstLevelCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyContentShow();
		}
		
	}

	/**
	 * Returns an empty list when caching is off. The read is keyed by mUrl, which initData sets,
	 * so a request must have been made first. The result can be null, which the caller checks.
	 */
	public ArrayList<AppsDocDistrictsENtity> ReadFirstCacheData() {
		ArrayList<AppsDocDistrictsENtity> volist = new ArrayList<AppsDocDistrictsENtity>();
		if (mOpenCache) {
			volist = AppsCacheManager
					.defaultManager()
					.ReadAppsDocDistrictsENtityfromDetailCacheByCityId(mContext,
							mUrl, customizeTabId,id);
		}
		return volist;
	}

	public void DealFirstLevelCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			ArrayList<AppsDocDistrictsENtity> myAppsDocDistrictsENtityList =  ReadFirstCacheData();
			// Cached districts replace the current list with the "all content" entry in front. If
			// the cache is empty, any list already loaded stays on screen.
			if (myAppsDocDistrictsENtityList != null
					&& myAppsDocDistrictsENtityList.size() > 0) {
				mDistrictList.clear();
				mAdapter.notifyDataSetChanged();
				AppsDocDistrictsENtity mDistrictsENtity = new AppsDocDistrictsENtity();
				mDistrictsENtity.setDistrictsName(mContext.getResources().getString(
						R.string.all_content));
				mDistrictsENtity.setFirst(true);
				mDistrictList.add(mDistrictsENtity);
				mDistrictList.addAll(myAppsDocDistrictsENtityList);
			}
			if (mDistrictList != null && mDistrictList.size() > 0) {
				mAdapter.setCount(mDistrictList);
			} else {
				// 当前网络是否可用，true 可用，否则不可用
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
