/*
 * Shows a paged, pull-to-refresh list of posts fetched from the server for the current tab and
 * member. onCreate builds the list, the adapter and a broadcast receiver. On each resume, initData
 * asks for page 1 when the list is empty or a broadcast has set refreshView, and otherwise rebinds
 * the rows it holds. onRefresh(int) posts the page request; httpRequestDidFinish parses the reply
 * into vo, updates current, and can cache page 1, then processPhotoInfoTabList merges the rows and
 * sets the paging and empty-view state. Tapping a row pushes a detail fragment for that post's id.
 */
package com.quamerio.base.lynx.post;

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

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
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

@SuppressLint("ValidFragment")
public class LynxPhoto_Info_Post_TabLayout1MyPostsFragment extends AppsNormalFragment implements
		View.OnClickListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener {

	private LynxPhoto_Info_Post_TabLayout1MyPostsAdapter mSQAdapter;
	protected AppsEmptyView mAppsEmptyView;
	private Context mContext;

	/**
	 * This same list instance is handed to the adapter, so clearing or adding rows here changes
	 * what the adapter reads.
	 */
	protected ArrayList<SQPageInfo> m_aPageInfos;
	protected AppsRefreshListView m_vListView;
	protected AppsHttpRequest request;
	protected String ServerUrL;
	protected String mUrl;
	protected AppsLoadingDialog loginDialog;
	/**
	 * The page number starts at 1. onLoadMore raises it, and each parsed reply overwrites it with
	 * the page the server reports.
	 */
	protected int current = 1;

	/**
	 * Set by processPhotoInfoTabList. onLoadMore checks it and sends no request while it is true.
	 */
	protected boolean isLastPage;

	private BroadcastReceiver mPostInforBroadcastReceiver;

	private String CustomizeTabId;

	private boolean refreshView = false;

	protected Boolean mOpenCache = false;

	public LynxPhoto_Info_Post_TabLayout1MyPostsFragment() {

	}

	public LynxPhoto_Info_Post_TabLayout1MyPostsFragment(
			AppsRootFragment rootFragment, int resId) {
		super(rootFragment, resId);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The list and adapter must exist before onCreateView runs, because initView attaches this
		// adapter to the list view.
		mContext = getActivity();
		m_aPageInfos = new ArrayList<SQPageInfo>();
		mSQAdapter = new LynxPhoto_Info_Post_TabLayout1MyPostsAdapter(
				m_aPageInfos, mContext);

		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,
				2);
		CustomizeTabId = MainTools.getPostFragmentInfo(mContext).getCustomizeTabId();

		// Registered here and unregistered in onDestroy, so the receiver stays alive while the
		// view is destroyed and recreated.
		RegisterReceiverBroadcast();
		super.onCreate(savedInstanceState);
	}

	public void RegisterReceiverBroadcast() {

		// An existing receiver instance is reused rather than replaced.
		if (mPostInforBroadcastReceiver == null) {
			mPostInforBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// reload the list on the next resume
					refreshView = true;
				}
			};
		}

		// The action is "postinfor" followed by the app id, so only broadcasts carrying this app's
		// id set refreshView.
		String loginout_action = "postinfor"
				+ AppsProjectInfo.getInstance(mContext).appID;

		IntentFilter filter = new IntentFilter();

		filter.addAction(loginout_action);
		mContext.registerReceiver(mPostInforBroadcastReceiver, filter);
	}

	public void unRegisterReceiverBroadcast() {
		try {

			// Exceptions are caught, such as the IllegalArgumentException thrown when the receiver
			// is not registered.
			mContext.unregisterReceiver(mPostInforBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		initData();
		super.onResume();
		setTitle(mContext.getResources().getString(R.string.sq_Posts));
	}

	protected void initView(View parentView) {
		m_vListView = (AppsRefreshListView) parentView
				.findViewById(R.id.listView);
		m_vListView.setAdapter(mSQAdapter);
		// Both pull directions start enabled. processPhotoInfoTabList later marks the last page
		// once all rows are held.
		m_vListView.setPullLoadEnable(true);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		mAppsEmptyView = (AppsEmptyView) parentView
				.findViewById(R.id.emptyview_base);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_base_lynx_post_tab_info_view_mypost,
				container, false);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		unRegisterReceiverBroadcast();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	protected void initData() {

		// On the first resume the list is empty, so page 1 is requested. On a later resume with 20
		// rows and no broadcast, the rows are rebound and the last-page state is restored without
		// a request.
		if (m_aPageInfos == null || m_aPageInfos.size() == 0
				|| refreshView == true) {
			// The flag is reset so the next resume does not reload again unless another broadcast
			// arrives.
			if (refreshView == true) {
				refreshView = false;
			}
			onRefresh();
		} else {

			mSQAdapter.setCount(m_aPageInfos);
			// The list view's last-page state is reapplied from isLastPage, since the view may
			// have been recreated while the rows were kept.
			if (isLastPage) {
				m_vListView.setIsLastPage(true);
			} else {
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			}

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		// The detail fragment gets a new info object that copies the tab id, title, system tab
		// name and layout of this fragment's info.
		AppsFragmentInfo fragmentInfo=new AppsFragmentInfo();
		fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
		fragmentInfo.setTitle(this.fragmentInfo.getTitle());
		fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
		fragmentInfo.setLayout(this.fragmentInfo.getLayout());
		
		// The clicked position is used directly as the index into m_aPageInfos.
		String idPos = m_aPageInfos.get(position).getId();
		LynxPhoto_Info_Post_TabLayout1DetailFragment mSQAbout_MerchantLayout1DetailFragment = new LynxPhoto_Info_Post_TabLayout1DetailFragment(
				navigationFragment, 0, idPos);
		Bundle bundle = new Bundle();
		bundle.putString("title",
				mContext.getResources().getString(R.string.sq_Posts));
		mSQAbout_MerchantLayout1DetailFragment.setArguments(bundle);
		navigationFragment.pushNext(mSQAbout_MerchantLayout1DetailFragment,
				true);
		mSQAbout_MerchantLayout1DetailFragment.fragmentInfo = fragmentInfo;
	}

	/**
	 * Holds the last page that parsed successfully. A reply that fails to parse leaves the
	 * previous page here.
	 */
	SQPageInfo vo;

	protected void processPhotoInfoTabList() {
		if (vo != null) {
			// Page 1 clears the held rows first, so a refresh replaces the list, while any later
			// page is appended.
			if (vo.getCurrent() == 1) {
				m_aPageInfos.clear();
				mSQAdapter.notifyDataSetChanged();
			}

			if (vo.getPageInfolist().size() > 0) {
				m_aPageInfos.addAll(vo.getPageInfolist());
				mSQAdapter.setCount(m_aPageInfos);
			}
		}
		// More pages remain while fewer rows are held than the server's total, e.g. 20 rows of 45
		// leaves paging open. Paging also stays open while no page has been parsed yet.
		if (m_aPageInfos == null || vo == null || m_aPageInfos.size() < vo.getCount()) {
			isLastPage = false;
			m_vListView.setIsLastPage(false);
			m_vListView.setPullLoadEnable(true);
		} else {
			isLastPage = true;
			m_vListView.setIsLastPage(true);
		}
		
		// When no rows are held, the list is hidden and the empty view shows its empty-content
		// state.
		if(m_aPageInfos == null || m_aPageInfos.size()==0){
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		}else{
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}

	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {

		// The loading dialog and both pull indicators are stopped before the reply is checked. An
		// empty reply then returns and leaves the rows as they were.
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
				// A null JSON object yields no page, and vo and current keep their earlier values.
				SQPageInfo myvo = jsonObject == null ? null : SQPageInfo
						.createPhotoInfoTabFromJSON(jsonObject);

				if (myvo != null) {
					vo = myvo;
					current = vo.getCurrent();
				}

				// With caching on, only page 1 is saved. The raw reply is stored under mUrl, the
				// tab id and the memberId read from the login config.
				if (mOpenCache && current == 1) {

					String memberId = (String) AppsLocalConfig.readConfig(
							mContext, "MicroMallloginFile", "memberId",
							null, 5);

					AppsCacheManager.defaultManager().saveAndClearBycategoryId(
							mContext, mUrl,
							this.fragmentInfo.getCustomizeTabId(),
							responseData, 1,
							memberId);

				}
				// This also runs when parsing gave no page, which reapplies the state of the
				// previous vo.
				processPhotoInfoTabList();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// On failure the held rows stay in m_aPageInfos, but the list is hidden and the no-network
		// view is shown.
		mAppsEmptyView.setVisibility(View.VISIBLE);
		m_vListView.setVisibility(View.GONE);
		mAppsEmptyView.setNotNetShow();

	}

	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	protected void onRefresh(int mycurrent) {
		// One request object is created lazily and reused for every page.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", CustomizeTabId);
		// The page number is sent as text, so page 3 is sent as "3".
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");

		// The memberId comes from the login config and falls back to null when nothing is stored.
		// It is added to the params either way.
		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null,
				5);

		params.put("memberId", memberId);

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("mctab_searchPhotoInfo.action");
		// The URL is the server address followed by /wc_mg/mctab_searchPhotoInfo.action. It is
		// kept in mUrl because httpRequestDidFinish uses it as the cache key.
		mUrl = stringBuffer.toString();
		request.post(this, mUrl, params);
		Log.i("cx", "memberId--Post-------------"+memberId);
		Log.i("cx", "mUrl--post-----"+mUrl);
		Log.i("cx", "params--post---"+params);
	}

	public void onRefresh() {
		// A refresh always asks for page 1, so its reply clears the list before the new rows are
		// added.
		onRefresh(1);
	}

	public void onLoadMore() {
		// For example, with current at 2, page 3 is requested.
		if (!isLastPage) {
			current += 1;
			onRefresh(current);
		}
	}
}
