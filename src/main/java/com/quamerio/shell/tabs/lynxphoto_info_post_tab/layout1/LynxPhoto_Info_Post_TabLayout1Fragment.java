/*
 * Shows a paged list of posts split into a supply tab (supplyAndDemand 2) and a buy tab (1),
 * fetched from the server by POST. Each tab keeps its own accumulated rows, last page number and
 * last-page flag, and m_aPageInfos is rebuilt from the active tab's rows for the adapter.
 * onResume, tab clicks and search call SetData, which either reshows the kept rows or calls
 * onRefresh to request page 1. httpRequestDidFinish parses the reply into vo, updates the active
 * tab's page number, may cache it, and hands off to processPhotoInfoTabList, which merges the rows
 * and decides between the list and the empty view. A broadcast sets isFresh so the next SetData
 * refetches instead of reusing kept rows.
 */
package com.quamerio.shell.tabs.lynxphoto_info_post_tab.layout1;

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

/**
 * The fragment is its own listener for clicks, pull-to-refresh and load-more, loading-dialog
 * cancel, HTTP callbacks and row clicks, so all of these work on the same fields.
 */
public class LynxPhoto_Info_Post_TabLayout1Fragment extends AppsRootFragment
		implements View.OnClickListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener {
	private boolean refreshView = false;
	private Context mContext;
	protected AppsLoadingDialog loginDialog;
	protected AppsEmptyView mAppsEmptyView;
	protected AppsRefreshListView m_vListView;
	protected EditText searchEditText;
	/**
	 * Backing list handed to the adapter in onCreate; it is cleared and refilled but never
	 * reassigned, so the adapter keeps seeing the current rows.
	 */
	protected ArrayList<SQPageInfo> m_aPageInfos;
	protected TextView mTextViewSearchAll;
	private LynxPhoto_Info_Post_TabLayout1Adapter mSQAdapter;
	protected Button mButton;
	private BroadcastReceiver mPostInforBroadcastReceiver;
	private TextView mPublishMessage,mSupplyTextView1,mBuyTextView2;
	/**
	 * Every row loaded so far for the supply tab across pages; mBuyaPageInfos is the same for the
	 * buy tab.
	 */
	private ArrayList<SQPageInfo> mSupplyaPageInfos;
	private ArrayList<SQPageInfo> mBuyaPageInfos;
	protected String ServerUrL;
	protected AppsHttpRequest request;
	protected String mUrl, mSearchKey;
	/**
	 * Set in processPhotoInfoTabList once a tab holds at least as many rows as the server count;
	 * onLoadMore stops requesting while true.
	 */
	private boolean isSupplyLastPage=false;
	private boolean isBuyLastPage=false;
	protected Boolean mOpenCache = false;
	/**
	 * Page number of the last reply received for each tab, taken from the reply's current field;
	 * onLoadMore asks for this plus one.
	 */
	private int mSupplycurrent = 1,mBuycurrent = 1;
	/**
	 * When true, SetData refetches page 1 even if the tab already has rows; set by search, tab
	 * switches and the broadcast, cleared just before the fetch.
	 */
	private boolean isFresh=false;
	/**
	 * Most recent parsed reply, written by httpRequestDidFinish and read by
	 * processPhotoInfoTabList.
	 */
	SQPageInfo vo;
	// 2 = supply tab, 1 = buy tab
	private int supplyAndDemand = 2;
	protected TextView searchBt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext=getActivity();
		m_aPageInfos = new ArrayList<SQPageInfo>();
		mSupplyaPageInfos=new ArrayList<SQPageInfo>();
		mBuyaPageInfos=new ArrayList<SQPageInfo>();
		// The adapter is built here over the empty backing list; initView attaches it to the list
		// view once the layout exists.
		mSQAdapter = new LynxPhoto_Info_Post_TabLayout1Adapter(m_aPageInfos,
				mContext);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// Reads the OpenCache flag with false as default; httpRequestDidFinish writes first pages
		// to the cache only when it is true.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, 2);
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
		// the fragment, not just its view.
		RegisterReceiverBroadcast();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Relies on the views found in initView; onCreateView has run by the time onResume is
		// called.
		setTabSelectStatus();
		SetData();
		super.onResume();
	}
	/**
	 * Reuses kept rows when the active tab has any and no refresh is pending, restoring the
	 * last-page footer state too; otherwise clears isFresh and requests page 1 with the current
	 * mSearchKey.
	 */
	public void SetData(){
		if (supplyAndDemand==2) {
			if (mSupplyaPageInfos!=null&&mSupplyaPageInfos.size()>0&&isFresh==false) {
				if (mSupplyaPageInfos.size()>0) {
					// Clearing and notifying before refilling lets the adapter see the switch from
					// one tab's rows to the other's.
					m_aPageInfos.clear();
					mSQAdapter.notifyDataSetChanged();
					m_aPageInfos.addAll(mSupplyaPageInfos);
					m_vListView.setVisibility(View.VISIBLE);
					mSQAdapter.setCount(m_aPageInfos);
					// Restores the footer from the tab's own flag, so a tab already fully loaded
					// does not offer load-more again.
					if (isSupplyLastPage){
						mSQAdapter.setCount(m_aPageInfos);
						m_vListView.setIsLastPage(true);
					}else{
						m_vListView.setIsLastPage(false);
						m_vListView.setPullLoadEnable(true);
					}
				}
			}else {
				if (isFresh==true) {
					isFresh=false;
				}
				// onRefresh always asks for page 1; processPhotoInfoTabList clears the tab's rows
				// when that page arrives.
				onRefresh();
			}

		}else {
			if (mBuyaPageInfos!=null&&mBuyaPageInfos.size()>0&&isFresh==false) {
				if (mBuyaPageInfos.size()>0) {
					m_aPageInfos.clear();
					mSQAdapter.notifyDataSetChanged();
					m_aPageInfos.addAll(mBuyaPageInfos);
					m_vListView.setVisibility(View.VISIBLE);
					mSQAdapter.setCount(m_aPageInfos);
					if (isBuyLastPage){
						mSQAdapter.setCount(m_aPageInfos);
						m_vListView.setIsLastPage(true);
					}else{
						m_vListView.setIsLastPage(false);
						m_vListView.setPullLoadEnable(true);
					}
				}

			}else {
				if (isFresh==true) {
					isFresh=false;
				}
				onRefresh();
			}
		}

	}

	/**
	 * Marks the active tab by swapping the left/right background drawables and which label is
	 * black; the black color comes from another package's R class.
	 */
	public void setTabSelectStatus() {
		if (supplyAndDemand == 2) {
			mSupplyTextView1.setBackgroundResource(R.drawable.info_post_left1);
			mBuyTextView2.setBackgroundResource(R.drawable.info_post_left2);
			mSupplyTextView1.setTextColor(mContext.getResources().getColor(
					com.quamerio.apn.client.R.color.black));
			mBuyTextView2.setTextColor(mContext.getResources().getColor(
					R.color.regist_compersonal));
		} else {
			mSupplyTextView1.setBackgroundResource(R.drawable.info_post_right1);
			mBuyTextView2
					.setBackgroundResource(R.drawable.info_post_right2);
			mSupplyTextView1.setTextColor(mContext.getResources().getColor(
					R.color.regist_compersonal));
			mBuyTextView2.setTextColor(mContext.getResources().getColor(
					com.quamerio.apn.client.R.color.black));
		}
	}

	protected void initView(View view) {
		mTextViewSearchAll = (TextView) view
				.findViewById(R.id.search_all_list);
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mPublishMessage = (TextView) view.findViewById(R.id.pushlish_infor);
		mSupplyTextView1=(TextView) view.findViewById(R.id.supply_bt);
		mBuyTextView2=(TextView)view.findViewById(R.id.buy_bt);
		mSupplyTextView1.setOnClickListener(this);
		mBuyTextView2.setOnClickListener(this);
		mPublishMessage.setOnClickListener(this);
		m_vListView.setAdapter(mSQAdapter);
		m_vListView.setPullLoadEnable(true);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.emptyview_base);
		searchBt = (TextView) view
				.findViewById(R.id.search_le2);
		searchEditText = (EditText) view
				.findViewById(R.id.ed_search_le2);
		// Trims the typed key and turns blank input into "", so onRefresh leaves searchKey out of
		// the request; isFresh then makes SetData fetch page 1 with the key.
		searchBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppsCommonUtil.hideKeyboard(mContext, searchEditText.getWindowToken());
				mSearchKey=searchEditText.getText().toString();
				if (!TextUtils.isEmpty(mSearchKey)) {
					mSearchKey=mSearchKey.trim();
				}
				if (TextUtils.isEmpty(mSearchKey)) {
					mSearchKey="";
				}
				isFresh=true;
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
		unRegisterReceiverBroadcast();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.supply_bt: {
			// Tapping the tab already shown does nothing, so no refetch happens and the search key
			// is kept.
			if (supplyAndDemand == 2) {
				return;
			}
			// Switching tabs drops the search key, so the new tab's first page is requested
			// unfiltered.
			mSearchKey="";
			supplyAndDemand = 2;
			setTabSelectStatus();
			isFresh=true;
			SetData();
			break;
		}
		case R.id.buy_bt: {
			if (supplyAndDemand == 1){ 
				return;
			}
			mSearchKey="";
			supplyAndDemand = 1;
			setTabSelectStatus();
			isFresh=true;
			SetData();
			break;
		}
		case R.id.pushlish_infor:{
			// Publishing needs a logged-in user; otherwise the member screen is opened and nothing
			// is pushed.
			if (!MainTools.isLogin(mContext)) {
				MainTools.JumpToMember(mContext);
				return;
			}

			// The publish screen gets a new info object copying this tab's id, title, system name
			// and layout.
			AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
			fragmentInfo.setCustomizeTabId(this.fragmentInfo
					.getCustomizeTabId());
			fragmentInfo.setTitle(this.fragmentInfo.getTitle());
			fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
			fragmentInfo.setLayout(this.fragmentInfo.getLayout());
			LynxPhoto_Info_Post_TabLayout1PulishFragment publishFragment = new LynxPhoto_Info_Post_TabLayout1PulishFragment(
					navigationFragment, 0);
			navigationFragment.pushNext(publishFragment, true);
			publishFragment.fragmentInfo = fragmentInfo;
			
			break;
		}

		default:
			break;
		}

	}

	/**
	 * The receiver object is created only once, but registerReceiver runs on each call; the action
	 * is "postinfor" followed by the app id.
	 */
	public void RegisterReceiverBroadcast() {
		if (mPostInforBroadcastReceiver==null) {
			mPostInforBroadcastReceiver=new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					// Only marks the data stale; the reload happens on the next SetData, such as
					// the next onResume.
					isFresh=true;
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
		// Any exception from unregistering, for example when the receiver is not registered, is
		// printed and ignored.
		try {
			mContext.unregisterReceiver(mPostInforBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		AppsCommonUtil.hideKeyboard(mContext, searchEditText.getWindowToken());
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long rowId) {
		AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
		fragmentInfo.setCustomizeTabId(this.fragmentInfo
				.getCustomizeTabId());
		fragmentInfo.setTitle(this.fragmentInfo.getTitle());
		fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
		fragmentInfo.setLayout(this.fragmentInfo.getLayout());
		// Reads the row's post id from the backing list at the clicked position and passes it to
		// the detail screen.
		String id=m_aPageInfos.get(position).getId();
		LynxPhoto_Info_Post_TabLayout1DetailFragment mSQAbout_MerchantLayout1DetailFragment = new LynxPhoto_Info_Post_TabLayout1DetailFragment(
				navigationFragment, 0,id);
		pushNext(mSQAbout_MerchantLayout1DetailFragment, true);
		mSQAbout_MerchantLayout1DetailFragment.fragmentInfo = fragmentInfo;
	}
	/**
	 * A reply with current 1 replaces the active tab's rows, later pages are appended, and the
	 * backing list is rebuilt from the whole tab list. Then the last-page flag and empty view are
	 * set from the tab's size.
	 */
	protected void processPhotoInfoTabList() {

		if (vo != null&&vo.getPageInfolist().size() >= 0) {
			m_aPageInfos.clear();
			mSQAdapter.notifyDataSetChanged();
			if (vo.getCurrent()==1) {
				if (supplyAndDemand==2) {
					mSupplyaPageInfos.clear();
				}else {
					mBuyaPageInfos.clear();
				}
			}
			if (supplyAndDemand==2) {
				mSupplyaPageInfos.addAll(vo.getPageInfolist());
				m_aPageInfos.addAll(mSupplyaPageInfos);
			}else {
				mBuyaPageInfos.addAll(vo.getPageInfolist());
				m_aPageInfos.addAll(mBuyaPageInfos);
			}
			mSQAdapter.setCount(m_aPageInfos);

		}
		if (supplyAndDemand==2) {
			// Example: server count 25 with 10 rows per page; after pages 1 and 2 the tab holds
			// 20, below 25, so load-more stays on; after page 3 it holds 25 and the tab is marked
			// last.
			if (mSupplyaPageInfos != null&&vo != null&&mSupplyaPageInfos.size()>=vo.getCount()) {
				isSupplyLastPage=true;
				m_vListView.setIsLastPage(true);
			} else {
				isSupplyLastPage=false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			}
			// The empty view replaces the list only when the active tab has no rows at all.
			if (mSupplyaPageInfos == null
					|| mSupplyaPageInfos.size()== 0) {
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			} else {
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
		}else {
			if (mBuyaPageInfos != null&&vo != null&&mBuyaPageInfos.size()>=vo.getCount()) {
				isBuyLastPage=true;
				m_vListView.setIsLastPage(true);
			} else {
				isBuyLastPage=false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			}
			if (mBuyaPageInfos == null
					|| mBuyaPageInfos.size()== 0) {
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
		// The dialog and both spinners are stopped first, so they end even when the reply is empty
		// or cannot be parsed.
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
				// A reply that yields no JSON or no page object is handled as a failure, which
				// shows the empty view if the tab has no rows.
				SQPageInfo myvo = jsonObject == null ? null : SQPageInfo
						.createPhotoInfoTabFromJSON(jsonObject);
				if (myvo == null) {
					httpRequestDidFail(request, action);
					return;
				}
				if (myvo != null) {
					vo = myvo;
					// The reply is credited to whichever tab is active when it arrives, as read
					// from supplyAndDemand at that moment.
					if (supplyAndDemand==2) {
						mSupplycurrent = myvo.getCurrent();
					}else {
						mBuycurrent = myvo.getCurrent();
					}
				}
				if (supplyAndDemand==2) {
					// Only an unsearched first page is cached, stored under the request URL, the
					// tab id and "2" for supply or "1" for buy.
					if (mOpenCache && (mSupplycurrent == 1)
							&& TextUtils.isEmpty(mSearchKey)) {
						AppsCacheManager.defaultManager().saveHasCateGoryID(
								mContext, mUrl,
								this.fragmentInfo.getCustomizeTabId(),
								responseData, 1,"2");
					}
				}else {
					if (mOpenCache && (mBuycurrent == 1)
							&& TextUtils.isEmpty(mSearchKey)) {
						AppsCacheManager.defaultManager().saveHasCateGoryID(
								mContext, mUrl,
								this.fragmentInfo.getCustomizeTabId(),
								responseData, 1,"1");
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
		// Rows already shown are kept on failure; the empty view appears only when the active tab
		// has nothing.
		if (supplyAndDemand==2) {
			if (mSupplyaPageInfos == null
					|| mSupplyaPageInfos.size()== 0) {
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			} else {
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
		}else {
			if (mBuyaPageInfos == null
					|| mBuyaPageInfos.size()== 0) {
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
	@Override
	public void onRefresh() {
		onRefresh(1);
	}
	/**
	 * Reuses one request object and posts the tab id, page number, callback name, tab code and
	 * optional search key to the photo-info search action under the server URL. The result comes
	 * back through httpRequestDidFinish or httpRequestDidFail on this fragment.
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
			params.put("searchKey", mSearchKey);
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer
				.append("mctab_searchPhotoInfo.action");
		// mUrl is kept because the cache save in httpRequestDidFinish uses it as the key.
		mUrl = stringBuffer.toString();
		request.post(this, mUrl, params);
		Log.i("cx", "mUrl----------"+mUrl);
		Log.i("cx", "params-----------"+params);
	}

	@Override
	public void onLoadMore() {
		if (supplyAndDemand == 2) {
			if (!isSupplyLastPage) {
				onRefresh(mSupplycurrent + 1);
			} 
		}else {
			if (!isBuyLastPage) {
				onRefresh(mBuycurrent + 1);
			} 
		}
	}
}
