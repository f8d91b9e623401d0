/*
 * Shows a pull-to-refresh list of provinces for one customized tab, fetched by HTTP POST and
 * optionally cached. onCreate builds the loading dialog, the server base, the backing list pros
 * and its adapter. onCreateView reads the customizeTabId argument and wires the list. onResume
 * calls initData when pros is empty; otherwise it re-applies the kept list and the selection mark.
 * httpRequestDidFinish parses the reply, puts an "all" entry first and shows either the list or
 * the empty view, while httpRequestDidFail falls back to the cache when caching is on. Tapping the
 * "all" entry broadcasts a tab-specific action and pops this page, and tapping any other entry
 * marks the row and pushes the city list with that province's id.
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
import com.quamerio.base.vo.nh.AppsDocProENtity;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 省级列表展现页
 */
@SuppressLint("ValidFragment")
public class LynxAbout_MerchantLayout1ProFragment extends AppsNormalFragment
		implements AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsRefreshListView.AppsRefreshListViewListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener {
	protected Context mContext;
	private LynxAbout_MerchantLayout1ProAdapter mAdapter;
	protected AppsRefreshListView m_vListView;
	protected View rootView;
	protected boolean isLastPage;
	protected AppsEmptyView mAppsEmptyView;
	protected AppsHttpRequest request;
	/**
	 * Server base set in onCreate; initData appends the province action path to it.
	 */
	protected String ServerUrL;
	protected AppsLoadingDialog loginDialog;
	private String customizeTabId;
	/**
	 * Backing list for mAdapter, created once in onCreate and afterwards only cleared and
	 * refilled, never replaced; after a non-empty load its first entry is the synthetic "all" item
	 * flagged as first.
	 */
	ArrayList<AppsDocProENtity> pros;
	/**
	 * Set from local config in onCreate with false passed as the default; when true, successful
	 * replies are saved and failed requests read the saved copy.
	 */
	protected Boolean mOpenCache = false;
	/**
	 * URL of the last request, also used with customizeTabId as the key for saving and reading the
	 * cache.
	 */
	protected String mUrl;
	// 选定效果View 增加监听用
	private View SelectView;
	// 选定子项 标记位
	private int SelectPosition = -1;

	/**
	 * Passes the navigation root and container id to the base fragment; a Bundle holding
	 * customizeTabId must be set as arguments before the view is created, because onCreateView
	 * reads it.
	 */
	@SuppressLint("ValidFragment")
	public LynxAbout_MerchantLayout1ProFragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxinabout_merchant_layout1_pro_view,
				container, false);
		// getArguments() must be non-null here, or this line throws.
		customizeTabId = (String) getArguments().get("customizeTabId");
		// Supplies the title that onResume sets on every resume.
		fragmentInfo = MainTools.getLynxShopNameListFragmentInfo(mContext);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		// An empty pros means nothing usable has been loaded yet, so a request is made; otherwise
		// the kept list is shown again without a network call.
		if (pros == null || pros.size() <= 0) {
			initData();
		} else {
			mAdapter.setCount(pros);
			if (SelectPosition >= 0) {
				// Re-marks the previous selection on the view the adapter returns for
				// SelectPosition, which is built with no convertView and no parent.
				SelectView = mAdapter.getView(SelectPosition, null, null);
				if (SelectView != null) {
					TextView textview = (TextView) SelectView
							.findViewById(R.id.pro_textview_title);
					textview.setBackgroundResource(R.drawable.select_bg);
					ImageView img = (ImageView) SelectView
							.findViewById(R.id.pro_selectimage);
					img.setVisibility(View.VISIBLE);
				}
			}
		}
		super.onResume();
		setTitle(fragmentInfo.getTitle());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();

		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",
				false, 2);
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// Created before the adapter so the same list object can be handed to it.
		pros = new ArrayList<AppsDocProENtity>();
		mAdapter = new LynxAbout_MerchantLayout1ProAdapter(pros, mContext);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化view
	 * 
	 * @param view
	 */
	public void initView(View view) {

		m_vListView = (AppsRefreshListView) view
				.findViewById(R.id.branches_layout3_pro_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(mAdapter);

		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.branches_layout3_pro_emptyview_base);
		// Only pull-to-refresh is enabled: onRefresh reruns initData, and onLoadMore does nothing.
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
	}

	/*
	 * 初始化数据
	 */
	protected void initData() {
		// 显示加载动画前 去掉一次选中效果的
		if (SelectView != null) {
			TextView textview = (TextView) SelectView
					.findViewById(R.id.pro_textview_title);
			textview.setBackgroundDrawable(null);
			ImageView img = (ImageView) SelectView
					.findViewById(R.id.pro_selectimage);
			img.setVisibility(View.INVISIBLE);
		}
		// Reset so that onResume does not re-mark a position whose entry may differ after the
		// reload.
		SelectView = null;
		SelectPosition = -1;
		// A single request object is created lazily and reused for every reload.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		// Sent with a fixed callback name; the reply is later turned into an array by
		// MainTools.subStringToJSONArray rather than being parsed directly.
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		// A server value S gives the URL S/wc_mg/mctab_getBranchProvinces.action.
		stringBuffer.append(ServerUrL).append("/")
				.append("wc_mg").append("/").append("mctab_getBranchProvinces.action");
		mUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}

		// The outcome arrives in httpRequestDidFinish or httpRequestDidFail, and both of them
		// close the dialog.
		request.post(this, mUrl, params);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog and both list indicators are stopped first, so that every outcome, including
		// an empty body, ends the loading state.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// An empty body returns here, leaving pros and whatever view is showing unchanged; nothing
		// is cached.
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		if (responseData != null) {
			if (mOpenCache) {// 是否缓存
				// Stores the raw reply under mUrl and customizeTabId, the same keys that
				// ReadFirstCacheData reads.
				AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl,
						customizeTabId, responseData,
						1);
			}
			JSONArray jsonarray = MainTools.subStringToJSONArray(responseData);
			if (jsonarray != null) {
				try {
					ArrayList<AppsDocProENtity> mAppsDocProENtity = AppsDocProENtity
							.createFromJSON(jsonarray);
					// pros is replaced only when at least one province parses; an empty or failed
					// parse keeps the earlier entries. For example, 3 provinces give a pros of
					// size 4 with the "all" entry at index 0.
					if (mAppsDocProENtity != null
							&& mAppsDocProENtity.size() > 0) {
						pros.clear();// 先清空list，避免缓存展现后直接加载网络数据导致重复展现
						// 清空adapter
						mAdapter.notifyDataSetChanged();
						// 添加“全部”首项
						AppsDocProENtity mProENtity = new AppsDocProENtity();
						mProENtity
								.setProvinceName(mContext
										.getResources().getString(
												R.string.all_content));
						mProENtity.setFirst(true);
						pros.add(mProENtity);
						pros.addAll(mAppsDocProENtity);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// Visibility follows pros, which may still hold earlier data when this reply added
			// nothing.
			if (pros != null && pros.size() > 0) {
				mAppsEmptyView.setVisibility(View.GONE);
				m_vListView.setVisibility(View.VISIBLE);
				mAdapter.setCount(pros);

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
		// 进入这里 只能是失败的action
		if (mOpenCache) {
			// 处理缓存
			DealFirstLevelCacheView(false);
		} else {
			// Without caching, a failure shows the empty-content state and hides the list.
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}

	/**
	 * 读一级列表缓存
	 */
	public ArrayList<AppsDocProENtity> ReadFirstCacheData() {
		// Starts empty, so with caching off the method returns an empty list.
		ArrayList<AppsDocProENtity> volist = new ArrayList<AppsDocProENtity>();
		if (mOpenCache) {
			// 如果开启了缓存模式
			volist = AppsCacheManager.defaultManager()
					.ReadAppsDocProENtityfromDetailCache(mContext, mUrl,
							customizeTabId);
		}
		return volist;
	}

	/**
	 * 处理缓存数据
	 */
	public void DealFirstLevelCacheView(boolean isHasNetWork) {
		// Does nothing when caching is off. isHasNetWork only picks which empty state is shown
		// (true gives empty content, false gives no network), and httpRequestDidFail passes false.
		if (mOpenCache) {
			ArrayList<AppsDocProENtity> myAppsDocProENtityList = ReadFirstCacheData();
			if (myAppsDocProENtityList != null
					&& myAppsDocProENtityList.size() > 0) {
				pros.clear();// 先清空list，避免缓存展现后直接加载网络数据导致重复展现
				// 清空adapter
				mAdapter.notifyDataSetChanged();
				// Same "all" first entry as the network path, so positions line up the same way
				// with either source.
				AppsDocProENtity mProENtity = new AppsDocProENtity();
				mProENtity.setProvinceName(mContext.getResources().getString(
						R.string.all_content));
				mProENtity.setFirst(true);
				pros.add(mProENtity);
				pros.addAll(myAppsDocProENtityList);
			}

			// 处理缓存数据
			if (pros != null && pros.size() > 0) {
				// A non-empty pros, whether from the cache or from an earlier load, is shown as it
				// is; list and empty-view visibility are left untouched here.
				mAdapter.setCount(pros);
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

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onRefresh() {
		// A pull refresh reruns the full load, which also clears the current selection.
		initData();

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		// Only the synthetic entry added by this class gets the first flag set.
		if (pros.get(position).isFirst()) {
			// 发送广播消息给其他页面关闭
			String sq_action = "SQAbout_MerchantLayout1FragmentALL" + customizeTabId;
			// The action carries the tab id: customizeTabId "7" gives
			// "SQAbout_MerchantLayout1FragmentALL7", so only receivers registered for that tab
			// react.
			Intent mIntent = new Intent(sq_action);
			mContext.sendBroadcast(mIntent);
			// 延迟关闭当前页面
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Runs 100 ms after the broadcast is sent, on the looper of the thread that
					// posted it.
					navigationFragment.pop();
				}
			}, 100);

		} else {
			// 记录选择的位置
			SelectPosition = position;
			// 显示选中
			// 去掉上一个的选择效果
			if (SelectView != null) {
				TextView textview = (TextView) SelectView
						.findViewById(R.id.pro_textview_title);
				textview.setBackgroundDrawable(null);
				ImageView img_select = (ImageView) SelectView
						.findViewById(R.id.pro_selectimage);
				img_select.setVisibility(View.INVISIBLE);
			}
			// 把当前的选择上
			SelectView = view;
			TextView textview = (TextView) SelectView
					.findViewById(R.id.pro_textview_title);
			textview.setBackgroundResource(R.drawable.select_bg);
			ImageView img_select = (ImageView) SelectView
					.findViewById(R.id.pro_selectimage);
			img_select.setVisibility(View.VISIBLE);
			// The city page receives the tab id and the id of the chosen province.
			Bundle bundle = new Bundle();
			bundle.putSerializable("customizeTabId", customizeTabId);
			// 记录选择的省级标识，供市级列表展现用
			bundle.putSerializable("id", pros.get(position).getId());
			LynxAbout_MerchantLayout1CityFragment detailFragment = new LynxAbout_MerchantLayout1CityFragment(
					navigationFragment, 0);
			navigationFragment.pushNext(detailFragment, true);
			detailFragment.setArguments(bundle);
		}
	}
}
