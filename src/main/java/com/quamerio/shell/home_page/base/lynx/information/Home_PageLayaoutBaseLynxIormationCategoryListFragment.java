/*
 * Shows a pull-to-refresh list of information categories fetched from the server and opens a
 * detail fragment for the tapped category. onCreateView builds the category list and its adapter,
 * and initView wires the list view. onResume either rebinds categories already held or starts a
 * fetch. onRefresh posts to the category action URL and remembers it in FirstUrl; both HTTP
 * callbacks act only when the reported action equals that URL. A success replaces the list
 * contents, and a failure shows the no-network view only when no categories are held.
 */
package com.quamerio.shell.home_page.base.lynx.information;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.base.vo.SQPhotoInfoTabVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class Home_PageLayaoutBaseLynxIormationCategoryListFragment extends AppsRootFragment implements AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsRefreshListView.OnRefreshListViewItemClickListener,AppsRefreshListView.AppsRefreshListViewListener {

	private Context mContext;

	private String ServerUrL;
	protected AppsRefreshListView m_vCategoryListView;
	SQPhotoInfoTabVO vo;
	protected Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter mSQPhoto_InfoBaseAdapter;

	protected int mSelectposition = 0;

	protected TextView mSelectTextView;

	protected AppsLoadingDialog loginDialog;

	protected AppsEmptyView mAppsEmptyView;

	protected ArrayList<CategoryVO> mCategoryVOList;
	private Home_PageLayaoutBaseLynxIormationCategeryListViewAdapter mSQPhotoListAdapter;

	private String customizeTabId;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The server base URL is read once per fragment instance, and the request URL is built
		// from it.
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_base_lynx_info_layout1_list, container, false);
		// A new list and adapter are made each time the view is created. The adapter is given this
		// same list, which httpRequestDidFinish later clears and refills.
		mCategoryVOList = new ArrayList<CategoryVO>();
		mSQPhotoListAdapter = new Home_PageLayaoutBaseLynxIormationCategeryListViewAdapter(mCategoryVOList, mContext);
		initView(view);
		return view;
	}

	protected void initView(View view) {

		m_vCategoryListView = (AppsRefreshListView) view.findViewById(R.id.layout2_listView);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.level2_layout2_empty);

		// Only pull-to-refresh is on; load-more stays off, and onLoadMore is empty.
		m_vCategoryListView.setPullLoadEnable(false);
		m_vCategoryListView.setPullRefreshEnable(true);
		m_vCategoryListView.setDividerHeight(0);
		m_vCategoryListView.setOnItemClickListener(this);
		m_vCategoryListView.setAdapter(mSQPhotoListAdapter);
		m_vCategoryListView.setRefreshListViewListener(this);

		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);

	}

	@Override
	public void onResume() {
		// Categories kept from an earlier load are rebound without a network call; an empty list
		// starts a fetch instead.
		if (mCategoryVOList != null && mCategoryVOList.size() > 0) {
			mSQPhotoListAdapter.setCount(mCategoryVOList);
		} else {
			onRefresh();
		}
		super.onResume();
		setTitle(mContext.getResources().getString(R.string.information));
	}

	@Override
	public void onRefresh() {
		onRefresh(1);
	}

	AppsHttpRequest request;

	protected void onRefresh(int mycurrent) {
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		// The tab id is read from MainTools on every request, so a later refresh sends the current
		// value.
		params.put("customizeTabId", MainTools.getLynxNewsListFragmentInfo(mContext).getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL);
		sb.append("/");
		sb.append("wc_mg");
		sb.append("/");
		sb.append("tabs_getPhotoInfoTabCategory.action");
		// Stored before posting so the callbacks can recognise this request's result. With server
		// base S, the value is S/wc_mg/tabs_getPhotoInfoTabCategory.action.
		FirstUrl = sb.toString();
		request.post(this, FirstUrl, params);
	}

	private String FirstUrl = null;

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		// Dismissing the dialog and stopping both list animations come before any check, so the
		// list leaves its refreshing state even when the response is empty. An empty response then
		// returns without touching the categories held.
		onCancelLoadingDialog();
		m_vCategoryListView.stopLoadMore();
		m_vCategoryListView.stopRefresh();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}

		if (action.equals(FirstUrl)) {
			// Clearing before parsing makes each response replace the list rather than add to it.
			// If a JSONException occurs partway, the categories parsed before it are kept and
			// shown.
			mCategoryVOList.clear();
			try {
				JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						mCategoryVOList.add(CategoryVO.createFromJSON(jsonArray.getJSONObject(i)));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (mCategoryVOList != null && mCategoryVOList.size() > 0) {
				mAppsEmptyView.setVisibility(View.GONE);
				m_vCategoryListView.setVisibility(View.VISIBLE);
				mSQPhotoListAdapter.setCount(mCategoryVOList);
			} else {

				// The empty view is shown until a later refresh returns categories.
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
		if (action.equals(FirstUrl)) {
			// On failure, categories already loaded stay visible; the no-network view appears only
			// when nothing is held.
			if (mCategoryVOList == null || mCategoryVOList.size() <= 0) {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setNotNetShow();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// A new detail fragment is pushed with the category code as tabId and its name as
		// inforName; position indexes mCategoryVOList directly.
		Home_PageLayaoutBaseLynxFragmentIormation mHome_PageLayaoutBaseLynxFragmentIormation = new Home_PageLayaoutBaseLynxFragmentIormation();
		Bundle build = new Bundle();
		build.putString("tabId", mCategoryVOList.get(position).getCode());
		build.putString("inforName", mCategoryVOList.get(position).getItemName());
		mHome_PageLayaoutBaseLynxFragmentIormation.setArguments(build);
		navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentIormation, true);
	}

}
