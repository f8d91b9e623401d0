/*
 * Shows a server-backed, paged list of posts under two tabs, selected by supplyAndDemand values 2
 * and 1, with a separate kept list, current page and last-page flag per tab. onResume highlights
 * the selected tab and calls SetData. SetData either shows that tab's kept list at once or calls
 * onRefresh to post a page-one request. The response comes back through httpRequestDidFinish,
 * which parses it into vo, records the page and may cache it. processPhotoInfoTabList then merges
 * the page into the tab's list and sets the load-more and empty-view state. Search, tab switches
 * and the registered broadcast set isFresh, so the next SetData reloads page one instead of
 * reusing kept data.
 */
package com.quamerio.shell.tabs.lynxphoto_info_post_tab.layout7;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1Adapter;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1DetailFragment;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1PulishFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class LynxPhoto_Info_Post_TabLayout7Fragment extends AppsRootFragment
		implements View.OnClickListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener {
	protected AppsRefreshListView m_vListView;
	private Context mContext;

	protected Button mButton;
	/**
	 * Handed to the adapter's constructor and to setCount, so the code always clears and refills
	 * this list in place rather than assigning a new one.
	 */
	protected ArrayList<SQPageInfo> m_aPageInfos;
	private LynxPhoto_Info_Post_TabLayout1Adapter mSQAdapter;

	private TextView mPublishMessage;

	protected TextView searchBt;
	protected String mSearchKey;
	protected EditText searchEditText;
	private TextView mBuyTextView2;
	private TextView mSupplyTextView1;
	protected TextView mTextViewSearchAll;

	private View mBuyLine;
	private View mSupplyLine;

	protected AppsLoadingDialog loginDialog;
	protected String ServerUrL;
	protected String mUrl;
	protected AppsHttpRequest request;
	protected AppsEmptyView mAppsEmptyView;

	private boolean refreshView = false;

	/**
	 * 需要缓存标识
	 */
	protected Boolean mOpenCache = false;
	/**
	 * Last parsed response page; processPhotoInfoTabList reads its current page, item list and
	 * total count.
	 */
	SQPageInfo vo;

	/**
	 * Per-tab flags, set once the tab's kept list has reached the total count the server reported.
	 */
	private boolean isSupplyLastPage = false;
	private boolean isBuyLastPage = false;

	/**
	 * Per-tab number of the last page received, used by onLoadMore to ask for the following page.
	 */
	private int mSupplycurrent = 1;
	private int mBuycurrent = 1;

	/**
	 * When true, SetData skips the kept list and requests page one; set by search, tab switches
	 * and the broadcast receiver.
	 */
	private boolean isFresh = false;

	/**
	 * Per-tab lists that keep every page loaded so far, so switching back or resuming can redraw
	 * without a request.
	 */
	private ArrayList<SQPageInfo> mSupplyaPageInfos;
	private ArrayList<SQPageInfo> mBuyaPageInfos;

	/**
	 * Selected tab, 2 or 1; sent to the server as a parameter and used everywhere to pick which
	 * list and counters apply.
	 */
	private int supplyAndDemand = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The lists, adapter, dialog and receiver are built here, before super.onCreate, so they
		// exist before initView binds the adapter.
		mContext = getActivity();
		m_aPageInfos = new ArrayList<SQPageInfo>();
		mSupplyaPageInfos = new ArrayList<SQPageInfo>();
		mBuyaPageInfos = new ArrayList<SQPageInfo>();
		mSQAdapter = new LynxPhoto_Info_Post_TabLayout1Adapter(m_aPageInfos,
				mContext);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, 2);
		RegisterReceiverBroadcast();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// The tab colours are set before SetData so the highlighted tab matches the list that is
		// about to be shown.
		setTabSelectStatus();
		SetData();
		super.onResume();
	}

	/**
	 * Uses the selected tab's kept list only when it is non-empty and no reload is pending,
	 * restoring its last-page state without a request; otherwise it requests page one, and the
	 * shown list changes only when that response arrives.
	 */
	public void SetData() {
		if (supplyAndDemand == 2) {
			if (mSupplyaPageInfos != null && mSupplyaPageInfos.size() > 0
					&& !isFresh) {
				if (mSupplyaPageInfos.size() > 0) {
					m_aPageInfos.clear();
					mSQAdapter.notifyDataSetChanged();
					m_aPageInfos.addAll(mSupplyaPageInfos);
					m_vListView.setVisibility(View.VISIBLE);
					mSQAdapter.setCount(m_aPageInfos);
					// Load-more stays on only while pages remain; for a tab already at its last
					// page it is not re-enabled.
					if (isSupplyLastPage) {
						mSQAdapter.setCount(m_aPageInfos);
						m_vListView.setIsLastPage(true);
					} else {
						m_vListView.setIsLastPage(false);
						m_vListView.setPullLoadEnable(true);
					}
				}
			} else {
				// Clearing isFresh here means a later onResume can reuse the list that this reload
				// fills in.
				if (isFresh) {
					isFresh = false;
				}
				onRefresh();
			}
		} else {
			if (mBuyaPageInfos != null && mBuyaPageInfos.size() > 0 && !isFresh) {
				if (mBuyaPageInfos.size() > 0) {
					m_aPageInfos.clear();
					mSQAdapter.notifyDataSetChanged();
					m_aPageInfos.addAll(mBuyaPageInfos);
					m_vListView.setVisibility(View.VISIBLE);
					mSQAdapter.setCount(m_aPageInfos);
					if (isBuyLastPage) {
						mSQAdapter.setCount(m_aPageInfos);
						m_vListView.setIsLastPage(true);
					} else {
						m_vListView.setIsLastPage(false);
						m_vListView.setPullLoadEnable(true);
					}
				}
			} else {
				if (isFresh) {
					isFresh = false;
				}
				onRefresh();
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	public void setTabSelectStatus() {
		if (supplyAndDemand == 2) {
			mSupplyLine.setBackgroundColor(getResources().getColor(
					com.quamerio.apn.client.R.color.black));
			mBuyLine.setBackgroundColor(getResources().getColor(R.color.white));

			mSupplyTextView1.setTextColor(mContext.getResources().getColor(
					com.quamerio.apn.client.R.color.black));
			mBuyTextView2.setTextColor(mContext.getResources().getColor(
					R.color.regist_compersonal));
		} else {
			mSupplyLine.setBackgroundColor(getResources().getColor(
					R.color.white));
			mBuyLine.setBackgroundColor(getResources().getColor(com.quamerio.apn.client.R.color.black));

			mSupplyTextView1.setTextColor(mContext.getResources().getColor(
					R.color.regist_compersonal));
			mBuyTextView2.setTextColor(mContext.getResources().getColor(
					com.quamerio.apn.client.R.color.black));
		}
	}

	protected void initView(View view) {
		mTextViewSearchAll = (TextView) view.findViewById(R.id.search_all_list);
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mPublishMessage = (TextView) view.findViewById(R.id.pushlish_infor);

		mSupplyTextView1 = (TextView) view.findViewById(R.id.supply_bt);
		mBuyTextView2 = (TextView) view.findViewById(R.id.buy_bt);

		mSupplyLine = view.findViewById(R.id.supply_bt_line);
		mBuyLine = view.findViewById(R.id.buy_bt_line);

		// 设置按钮
		mSupplyTextView1.setOnClickListener(this);
		mBuyTextView2.setOnClickListener(this);
		mPublishMessage.setOnClickListener(this);
		m_vListView.setAdapter(mSQAdapter);
		// Load-more starts off and is switched on only once a response shows that more pages
		// remain.
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);// 下拉刷新可用
		m_vListView.setOnItemClickListener(this);

		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.autoRefresh();

		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);

		searchBt = (TextView) view.findViewById(R.id.search_le2);
		searchEditText = (EditText) view.findViewById(R.id.ed_search_le2);
		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏键盘
				AppsCommonUtil.hideKeyboard(mContext,
						searchEditText.getWindowToken());
				// The key is trimmed and an empty entry becomes "", so onRefresh omits the
				// searchKey parameter; the key stays in effect for load-more until a tab switch
				// clears it.
				mSearchKey = searchEditText.getText().toString();
				if (!TextUtils.isEmpty(mSearchKey)) {
					mSearchKey = mSearchKey.trim();
				}
				if (TextUtils.isEmpty(mSearchKey)) {
					mSearchKey = "";
				}
				// Forces a page-one reload with the new key even if the tab already has kept data.
				isFresh = true;
				SetData();
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxcpost_tab_info_view, container,
				false);
		initView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the fragment.
		unRegisterReceiverBroadcast();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pushlish_infor:// 跳转到发布页面
			// Publishing needs a logged-in user; otherwise the member screen is opened and nothing
			// is pushed.
			if (!MainTools.isLogin(mContext)) {
				MainTools.JumpToMember(mContext);
				return;
			}
			// The pushed fragment gets a new info object holding this tab's id, title, system tab
			// name and layout.
			AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
			fragmentInfo.setCustomizeTabId(this.fragmentInfo
					.getCustomizeTabId());
			fragmentInfo.setTitle(this.fragmentInfo.getTitle());
			fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
			fragmentInfo.setLayout(this.fragmentInfo.getLayout());

			LynxPhoto_Info_Post_TabLayout1PulishFragment Sqpulish = new LynxPhoto_Info_Post_TabLayout1PulishFragment(
					this.navigationFragment, 0);
			this.navigationFragment.pushNext(Sqpulish, true);
			Sqpulish.fragmentInfo = fragmentInfo;
			break;
		case R.id.supply_bt:
			// Tapping the tab that is already selected does nothing; otherwise the search key is
			// dropped, the tab colours change and page one of the new tab is requested.
			if (supplyAndDemand == 2) {
				return;
			} else {
				mSearchKey = "";
				supplyAndDemand = 2;
				setTabSelectStatus();
				isFresh = true;
				SetData();
			}
			break;
		case R.id.buy_bt:
			if (supplyAndDemand == 1) {
				return;
			} else {
				mSearchKey = "";
				supplyAndDemand = 1;
				setTabSelectStatus();
				isFresh = true;
				SetData();
			}
			break;
		default:
			break;
		}
	}

	private BroadcastReceiver mPostInforBroadcastReceiver;

	/**
	 * The receiver is created once and reused. It only sets isFresh, so posts are reloaded on the
	 * next SetData, for example on onResume, rather than at once. Its action is "postinfor"
	 * followed by the app id.
	 */
	public void RegisterReceiverBroadcast() {
		if (mPostInforBroadcastReceiver == null) {
			mPostInforBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					isFresh = true;
				}
			};
		}

		String loginout_action = "postinfor"
				+ AppsProjectInfo.getInstance(mContext).appID;
		IntentFilter filter = new IntentFilter();
		filter.addAction(loginout_action);
		mContext.registerReceiver(mPostInforBroadcastReceiver, filter);
	}

	public void unRegisterReceiverBroadcast() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; any exception here is printed and ignored.
		try {
			mContext.unregisterReceiver(mPostInforBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		// 取消键盘
		AppsCommonUtil.hideKeyboard(mContext, searchEditText.getWindowToken());
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
		fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
		fragmentInfo.setTitle(this.fragmentInfo.getTitle());
		fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
		fragmentInfo.setLayout(this.fragmentInfo.getLayout());

		// The click position is used directly as an index into the shown list, and that item's id
		// opens the detail fragment.
		String id = m_aPageInfos.get(position).getId();

		LynxPhoto_Info_Post_TabLayout1DetailFragment mSQAbout_MerchantLayout1DetailFragment = new LynxPhoto_Info_Post_TabLayout1DetailFragment(
				this.navigationFragment, 0, id);
		this.pushNext(mSQAbout_MerchantLayout1DetailFragment, true);
		mSQAbout_MerchantLayout1DetailFragment.fragmentInfo = fragmentInfo;

	}

	/**
	 * A page-one response replaces the tab's kept list, and later pages are appended to it. The
	 * shown list is then rebuilt from the whole kept list. For example, page one with 10 items and
	 * then page two with 10 items leaves 20 kept and 20 shown.
	 */
	protected void processPhotoInfoTabList() {
		if (vo != null && vo.getPageInfolist().size() >= 0) {
			m_aPageInfos.clear();
			mSQAdapter.notifyDataSetChanged();
			if (vo.getCurrent() == 1) {
				if (supplyAndDemand == 2) {
					mSupplyaPageInfos.clear();
				} else {
					mBuyaPageInfos.clear();
				}
			}
			if (supplyAndDemand == 2) {
				mSupplyaPageInfos.addAll(vo.getPageInfolist());
				m_aPageInfos.addAll(mSupplyaPageInfos);
			} else {
				mBuyaPageInfos.addAll(vo.getPageInfolist());
				m_aPageInfos.addAll(mBuyaPageInfos);
			}
			mSQAdapter.setCount(m_aPageInfos);
		}
		// 判断是否是最后一页
		if (supplyAndDemand == 2) {
			if (mSupplyaPageInfos != null && vo != null
					&& mSupplyaPageInfos.size() >= vo.getCount()) {
				isSupplyLastPage = true;
				m_vListView.setIsLastPage(true);
			} else {
				isSupplyLastPage = false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			}

			// An empty tab hides the list and shows the empty view in its place.
			if (mSupplyaPageInfos == null || mSupplyaPageInfos.size() == 0) {
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			} else {
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
		} else {
			if (mBuyaPageInfos != null && vo != null && mBuyaPageInfos.size() >= vo.getCount()) {
				isBuyLastPage = true;
				m_vListView.setIsLastPage(true);
			} else {
				isBuyLastPage = false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			}
			if (mBuyaPageInfos == null || mBuyaPageInfos.size() == 0) {
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			} else {
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Spinners and the dialog are stopped first, so every return path below leaves the list
		// idle.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();

		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		if (responseData != null) {
			try {
				JSONObject jsonObject = MainTools
						.subStringToJSONObject(responseData);
				SQPageInfo myvo;
				myvo = jsonObject == null ? null : SQPageInfo.createPhotoInfoTabFromJSON(jsonObject);
				// A body that does not parse into a page is handled the same way as a failed
				// request.
				if (myvo == null) {
					httpRequestDidFail(request, action);
					return;
				}
				if (myvo != null) {
					vo = myvo;
					if (supplyAndDemand == 2) {
						mSupplycurrent = myvo.getCurrent();
					} else {
						mBuycurrent = myvo.getCurrent();
					}
				}
				// Only an unsearched page one is cached, tagged "2" or "1" for its tab and keyed
				// by the mUrl that onRefresh built.
				if (supplyAndDemand == 2) {
					// 判断是否需要缓存
					if (mOpenCache && mSupplycurrent == 1
							&& TextUtils.isEmpty(mSearchKey)) {
						AppsCacheManager.defaultManager().saveHasCateGoryID(
								mContext, mUrl, fragmentInfo.getCustomizeTabId(),
								responseData, 1, "2");
					}
				} else {
					if (mOpenCache && mBuycurrent == 1
							&& TextUtils.isEmpty(mSearchKey)) {
						AppsCacheManager.defaultManager().saveHasCateGoryID(
								mContext, mUrl, fragmentInfo.getCustomizeTabId(),
								responseData, 1, "1");
					}
				}
				processPhotoInfoTabList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		if (supplyAndDemand == 2) {
			if (mSupplyaPageInfos == null || mSupplyaPageInfos.size() == 0) {
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			} else {
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
		} else {
			if (mBuyaPageInfos == null || mBuyaPageInfos.size() == 0) {
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			} else {
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Posts one page request for the selected tab. The parameters are the tab id, the page number,
	 * a fixed jsoncallback, supplyAndDemand, and searchKey only when it is non-empty. The request
	 * object is created once and reused, and results come back to httpRequestDidFinish or
	 * httpRequestDidFail.
	 */
	protected void onRefresh(int mycurrent) {

		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		params.put("supplyAndDemand", String.valueOf(supplyAndDemand));
		if (!TextUtils.isEmpty(mSearchKey)) {
			params.put("searchKey", mSearchKey);// 搜索字段
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("mctab_searchPhotoInfo.action");
		// mUrl is kept so the cache save in httpRequestDidFinish uses the same URL as the request.
		mUrl = stringBuffer.toString();
		request.post(this, mUrl, params);
		Log.i("cx", "mUrl----------" + mUrl);
		Log.i("cx", "params-----------" + params);
	}

	@Override
	public void onRefresh() {
		onRefresh(1);
	}

	@Override
	public void onLoadMore() {
		if (supplyAndDemand == 2) {
			if (!isSupplyLastPage) {
				onRefresh(mSupplycurrent + 1);
			}
		} else {
			if (!isBuyLastPage) {
				onRefresh(mBuycurrent + 1);
			}
		}
	}

}
