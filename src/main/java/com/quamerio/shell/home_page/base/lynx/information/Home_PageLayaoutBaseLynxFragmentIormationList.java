/*
 * Shows a list of CategoryVO entries that arrive through the fragment arguments and lets the user
 * pick one. Picking an entry broadcasts its code on an action built from customizeTabId, then pops
 * this fragment off the navigation stack a little later. The HTTP callbacks rebuild the list from
 * a JSON array, or switch to the empty view when nothing is left, but only for responses whose
 * action equals FirstUrl. Pull-to-refresh and load-more are both switched off, so onRefresh and
 * onLoadMore have nothing to do.
 */
package com.quamerio.shell.home_page.base.lynx.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.base.vo.SQPhotoInfoTabVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Home_PageLayaoutBaseLynxFragmentIormationList extends
		AppsNormalFragment implements AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsRefreshListView.AppsRefreshListViewListener {
	protected Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter mSQPhoto_InfoBaseAdapter;
	protected AppsRefreshListView m_vCategoryListView;
	protected TextView mSelectTextView;
	protected int mSelectposition = 0;
	protected AppsEmptyView mAppsEmptyView;
	protected AppsLoadingDialog loginDialog;
	private FragmentActivity mContext;
	protected ArrayList<CategoryVO> mCategoryVOList;
	private Home_PageLayaoutBaseLynxInfiormationListViewCategeryAdapter mSQPhotoListAdapter;
	SQPhotoInfoTabVO vo;
	private String FirstUrl = null;
	AppsHttpRequest request;
	private String customizeTabId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is stored here because onCreateView runs after onCreate and passes it to
		// both the adapter and the loading dialog.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_home_page_base_lynxiniormation_list_view,
				container, false);
		// The arguments must be present and hold "customizeTabId" and "mCategoryVOList". A missing
		// bundle throws NullPointerException here.
		customizeTabId = (String) getArguments().get("customizeTabId");
		mCategoryVOList = (ArrayList<CategoryVO>) getArguments().get(
				"mCategoryVOList");
		// The adapter is built over the same list object that the HTTP callback later clears and
		// refills.
		mSQPhotoListAdapter = new Home_PageLayaoutBaseLynxInfiormationListViewCategeryAdapter(
				mCategoryVOList, mContext);
		initView(view);

		return view;
	}

	protected void initView(View view) {

		m_vCategoryListView = (AppsRefreshListView) view
				.findViewById(R.id.layout2_listView);

		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.level2_layout2_empty);

		m_vCategoryListView.setPullLoadEnable(false);
		m_vCategoryListView.setPullRefreshEnable(false);
		m_vCategoryListView.setDividerHeight(0);
		m_vCategoryListView.setOnItemClickListener(this);
		m_vCategoryListView.setAdapter(mSQPhotoListAdapter);
		m_vCategoryListView.setRefreshListViewListener(this);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
	}

	@Override
	public void onResume() {
		// The list is handed to the adapter again each time the fragment resumes, unless it is
		// null or empty.
		if (mCategoryVOList != null && mCategoryVOList.size() > 0) {
			mSQPhotoListAdapter.setCount(mCategoryVOList);
		}
		super.onResume();
	}

	@Override
	public void onRefresh() {

	}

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
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Every finished request dismisses the loading dialog and stops any pull animation before
		// the response is looked at, even when the response is then ignored.
		onCancelLoadingDialog();
		m_vCategoryListView.stopLoadMore();
		m_vCategoryListView.stopRefresh();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		if (action.equals(FirstUrl)) {
			// The old entries are dropped first. If parsing throws partway through, the objects
			// added before the failing index stay in the list.
			mCategoryVOList.clear();
			try {
				JSONArray jsonArray = MainTools
						.subStringToJSONArray(responseData);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						mCategoryVOList.add(CategoryVO
								.createFromJSON(jsonArray.getJSONObject(i)));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An empty result hides the list and shows the empty view in its no-content state.
			if (mCategoryVOList != null && mCategoryVOList.size() > 0) {
				mSQPhotoListAdapter.setCount(mCategoryVOList);
			} else {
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
			// A failure switches to the no-network view only when nothing is shown yet. Existing
			// entries stay visible.
			if (mCategoryVOList == null || mCategoryVOList.size() <= 0) {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setNotNetShow();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			final int position, long arg3) {
		// Item-click handling is detached before the broadcast, because the fragment is about to
		// be popped.
		m_vCategoryListView.removeItemClickListener();
		// The action is the fixed prefix plus the tab id, e.g. id "7" gives
		// "SQPhoto_Info_Tab_Level2Layout1Fragment7". Only a receiver registered for that exact
		// action gets the code.
		String sq_action = "SQPhoto_Info_Tab_Level2Layout1Fragment"
				+ customizeTabId;
		Intent mIntent = new Intent(sq_action);
		mIntent.putExtra("code", mCategoryVOList.get(position).getCode());
		mContext.sendBroadcast(mIntent);
		// The pop runs 100 ms later on a Handler bound to the thread that delivered the click,
		// after this method and the broadcast call have returned.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				navigationFragment.pop();
			}
		}, 100);
	}
}
