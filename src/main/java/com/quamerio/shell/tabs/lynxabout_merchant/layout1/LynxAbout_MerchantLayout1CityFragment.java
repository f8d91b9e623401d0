/*
 * Shows the cities of one province as a pull-to-refresh list and lets the user pick one. The
 * province id and tab id come from the fragment arguments. initData posts them to the server, and
 * httpRequestDidFinish caches the reply when caching is on, parses it, and puts an "all content"
 * entry ahead of the cities. A failed request falls back to cached data through
 * DealFirstLevelCacheView. Tapping the first entry broadcasts the province choice and pops back;
 * tapping a city highlights its row and pushes the district page for that city.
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
import com.quamerio.base.vo.nh.AppsDocCityENtity;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class LynxAbout_MerchantLayout1CityFragment extends AppsNormalFragment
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
	 * Read in onCreate from local config with a default of false; it switches on both saving
	 * replies and reading them back after a failed request.
	 */
	protected Boolean mOpenCache = false;
	protected AppsEmptyView mAppsEmptyView;
	private String customizeTabId;
	private String id;
	private LynxAbout_MerchantLayout1CityAdapter mAdapter;
	/**
	 * Becomes the adapter's own backing list once setCount is called with it. Whenever it holds
	 * data, index 0 is the "all content" entry.
	 */
	private ArrayList<AppsDocCityENtity> citys;
	/**
	 * Row currently drawn as selected, kept so its highlight can be cleared before another row is
	 * marked.
	 */
	private View SelectView;
	/**记录选择的位置*/
	private int SelectPosition=-1;

	public LynxAbout_MerchantLayout1CityFragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The adapter is created here over the empty citys list so that initView can attach it
		// when onCreateView runs.
		mContext = this.getActivity();
		fragmentInfo = MainTools.getLynxShopNameListFragmentInfo(mContext);
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		citys = new ArrayList<AppsDocCityENtity>();
		mAdapter = new LynxAbout_MerchantLayout1CityAdapter(citys, mContext);
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxinabout_merchant_layout1_city_view,
				container, false);
		
		// The arguments must hold the province id under "id" and the tab id under
		// "customizeTabId"; if the fragment has no argument bundle, this line throws.
		id=(String) this.getArguments().get("id");
		
		customizeTabId = (String)this.getArguments().getSerializable("customizeTabId");

		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		// When the page is shown again with data already loaded, the list is rebound instead of
		// requested again, and the saved selection is marked again.
		if(citys!=null&&citys.size()>0){
			mAdapter.setCount(citys);
			if(SelectPosition>=0){
				// The adapter hands back its cached row for a position, so this reaches the same
				// View the list shows and the highlight lands on the visible row. For example,
				// after the user picks position 2 and comes back from the district page, row 2 is
				// marked again.
				SelectView=mAdapter.getView(SelectPosition, null, null);
				if(SelectView!=null){
					TextView textview=(TextView) SelectView.findViewById(R.id.city_textview_title);
					textview.setBackgroundResource(R.drawable.select_bg);
					ImageView SelectImage=(ImageView) SelectView.findViewById(R.id.city_selectimage);
		            SelectImage.setVisibility(View.VISIBLE);
				}
            }
		}else{
			initData();
		}
		super.onResume();
		setTitle(fragmentInfo.getTitle());
	}
	

	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view
				.findViewById(R.id.branches_layout3_city_listView);
		m_vListView.setRefreshListViewListener(this);
		//不显示分割线
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(mAdapter);
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.branches_layout3_city_emptyview_base);
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
	}

	/**
	 * 请求数据
	 */
	protected void initData() {
		
		//先把以前所选择的背景颜色去掉
		if(SelectView!=null){
			TextView textview=(TextView) SelectView.findViewById(R.id.city_textview_title);
			textview.setBackgroundDrawable(null);
			ImageView SelectImage=(ImageView) SelectView.findViewById(R.id.city_selectimage);
			SelectImage.setVisibility(View.INVISIBLE);
		}
		// After a reload no row counts as selected, so onResume marks nothing until the next tap.
		SelectView=null;
		SelectPosition=-1;
		
		// The request object is created once and then reused for every refresh.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("jsoncallback", "vzmappcallback");
		params.put("provinceId", id);
		// The URL is the server followed by "/wc_mg/mctab_getBranchCitys.action"; mUrl also serves
		// as the key for saving replies to the cache and reading them back.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("mctab_getBranchCitys.action");
		mUrl = stringBuffer.toString();
		if(loginDialog != null){
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		// The reply comes back to httpRequestDidFinish or httpRequestDidFail, since this fragment
		// is passed as the listener.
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
		if(citys.get(position).isFirst()){
			// The action ends with the tab id, so a receiver must listen on the action built with
			// the same tab id to get the province id.
			String sq_action="SQAbout_MerchantLayout1Fragmentpro"+customizeTabId;
			Intent mIntent = new Intent(sq_action);
			mIntent.putExtra("provinceId", id);
			mContext.sendBroadcast(mIntent);
			// The pop of two pages runs on a Handler 100 ms after the broadcast is sent, not
			// inline in the click.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 回退到目标页
					LynxAbout_MerchantLayout1CityFragment.this.navigationFragment.pop(2);
				}
			}, 100);
		}else{
			
			// The position is stored so that onResume can restore the highlight when the user
			// comes back.
			SelectPosition=position;
			
			//先把以前所选择的背景颜色去掉
			if(SelectView!=null){
				TextView textview=(TextView) SelectView.findViewById(R.id.city_textview_title);
				textview.setBackgroundDrawable(null);
				ImageView SelectImage=(ImageView) SelectView.findViewById(R.id.city_selectimage);
				SelectImage.setVisibility(View.INVISIBLE);
			}
			
			// The clicked row is the adapter's cached View for this position, which is the same
			// one onResume looks up.
			SelectView=view;
			
			//地点名称背景颜色
			TextView textview=(TextView) SelectView.findViewById(R.id.city_textview_title);
			textview.setBackgroundResource(R.drawable.select_bg);
			//选中图片
			ImageView SelectImage=(ImageView) SelectView.findViewById(R.id.city_selectimage);
			SelectImage.setVisibility(View.VISIBLE);
			
			// The district page reads cityId and customizeTabId from this bundle in its
			// onCreateView.
			Bundle bundle= new Bundle();
			bundle.putSerializable("customizeTabId", customizeTabId);
			bundle.putSerializable("cityId",citys.get(position).getId());
			LynxAbout_MerchantLayout1DistrictFragment detail1 = new LynxAbout_MerchantLayout1DistrictFragment(
					navigationFragment, 0);
			navigationFragment.pushNext(detail1,true);
			detail1.setArguments(bundle);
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
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// An empty reply returns here after the dialog and refresh are stopped, leaving the
		// current list and the view visibility unchanged.
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		if (responseData != null) {
			// 缓存数据
			if (mOpenCache) {
				AppsCacheManager.defaultManager().saveHasCateGoryID(
						mContext, mUrl, customizeTabId,
						responseData,1,id);
			}
			// Parsing errors are caught and printed; the list then keeps its earlier contents, and
			// the visibility check below still runs.
			JSONArray jsonarray = MainTools.subStringToJSONArray(responseData);
			if (jsonarray != null) {
			try {
				ArrayList<AppsDocCityENtity> mAppsDocProENtity = AppsDocCityENtity.createFromJSON(jsonarray);
				if (mAppsDocProENtity != null&& mAppsDocProENtity.size() > 0) {
					// The list is cleared and notified before it is refilled. For example, 3
					// cities from the server give 4 rows: the "all content" entry at index 0,
					// followed by the 3 cities.
					citys.clear();
					
					mAdapter.notifyDataSetChanged();
					AppsDocCityENtity mcityENtity = new AppsDocCityENtity();
					mcityENtity.setCityName(mContext.getResources().getString(
							R.string.all_content));
					mcityENtity.setFirst(true);
					citys.add(mcityENtity);
					citys.addAll(mAppsDocProENtity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			// If nothing parsed and no earlier data exists, the empty view is shown instead of the
			// list.
			if (citys != null && citys.size() > 0) {
				mAppsEmptyView.setVisibility(View.GONE);
				m_vListView.setVisibility(View.VISIBLE);
				mAdapter.setCount(citys);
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
		m_vListView.stopLoadMore();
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
	 * Returns an empty list when caching is off. The cache read is keyed by mUrl, which initData
	 * builds, so it needs a request to have been made first. Its result can be null, which callers
	 * check.
	 */
	public ArrayList<AppsDocCityENtity> ReadFirstCacheData() {
		ArrayList<AppsDocCityENtity> volist = new ArrayList<AppsDocCityENtity>();
		if (mOpenCache) {
			volist = AppsCacheManager
					.defaultManager()
					.ReadAppsDocCityENtityfromDetailCacheByProvinceId(mContext,
							mUrl, customizeTabId,id);
		}
		return volist;
	}

	public void DealFirstLevelCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			// Cached cities replace the current list with the same "all content" entry in front as
			// a fresh reply. If the cache is empty, any list already loaded stays on screen.
			ArrayList<AppsDocCityENtity> myAppsDocCityENtityList = ReadFirstCacheData();
			if (myAppsDocCityENtityList != null
					&& myAppsDocCityENtityList.size() > 0) {
				citys.clear();
				mAdapter.notifyDataSetChanged();
				AppsDocCityENtity mcityENtity = new AppsDocCityENtity();
				mcityENtity.setCityName(mContext.getResources().getString(
						R.string.all_content));
				mcityENtity.setFirst(true);
				citys.add(mcityENtity);
				citys.addAll(myAppsDocCityENtityList);
			}
			if (citys != null && citys.size() > 0) {
				mAdapter.setCount(citys);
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
