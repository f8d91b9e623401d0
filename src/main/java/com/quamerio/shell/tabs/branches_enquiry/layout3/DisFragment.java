/*
 * Second step after CityFragment: it receives the tapped city's districts under "myDisList" and
 * reuses the city screen's layout and view ids. The adapter starts on an empty list from onCreate
 * and switches to the argument list when initData calls setCount. A tap stores the district's
 * disId in the static AreaID and then calls pop(3) on the navigation fragment.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProEntity;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * District picker: lists the districts from the arguments and records the one tapped in AreaID.
 */
@SuppressLint("ValidFragment")
public class DisFragment extends AppsNormalFragment implements AppsRefreshListView.OnRefreshListViewItemClickListener, AppsRefreshListView.AppsRefreshListViewListener,AppsLoadingDialog.AppsLoadingDialogListener {
	protected AppsRefreshListView m_vListView;
	private DisAdapter DisAdapter;
	private ArrayList<AppsProEntity.Dis> disList;

	protected String mUrl;
	protected String ServerUrL;
	protected boolean isLastPage;
	protected View rootView;
	protected AppsHttpRequest request;
	private List<AppsProEntity.Dis> dis;
	protected Context mContext;
	protected AppsLoadingDialog loginDialog;
	protected AppsEmptyView mAppsEmptyView;
    /**
     * Static, so the chosen district id outlives this fragment and is shared by every instance; it
     * keeps the last value written until another tap replaces it.
     */
    public  static String AreaID;

	@SuppressLint("ValidFragment")
	public DisFragment(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	/**
	 * The adapter is built before super.onCreate so initView can attach it; disList is replaced by
	 * the argument list in onCreateView.
	 */
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		disList = new ArrayList<AppsProEntity.Dis>();
		DisAdapter = new DisAdapter(disList, mContext);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Same layout file as CityFragment, which is why the list and empty-view ids carry the
		// city name.
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout3_detail_city_view,container, false);
		fragmentInfo = (AppsFragmentInfo) this.getArguments().getSerializable("fragmentInfo");	
		disList = (ArrayList<AppsProEntity.Dis>) this.getArguments().getSerializable("myDisList");
		initView(view);
		initData();
		return view;
	}

	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.branches_layout3_city_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(DisAdapter);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.branches_layout3_city_emptyview_base);
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(false);
		m_vListView.setOnItemClickListener(this);
	}

	protected void initData() {
		// With no districts, the empty view replaces the list and no row can be tapped, so AreaID
		// keeps its earlier value.
		if (disList != null && disList.size() > 0) {
			mAppsEmptyView.setVisibility(View.GONE);
			m_vListView.setVisibility(View.VISIBLE);
			DisAdapter.setCount(disList);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyContentShow();
		
		}
	}

	@Override
	public void onCancelLoadingDialog() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		// The position indexes disList directly, the same list that initData gave the adapter.
		AppsProEntity.Dis dis = disList.get(position);
		// AreaID must be set before the pop so the screen that comes back into view can read the
		// choice.
		AreaID = dis.disId;
		navigationFragment.pop(3);
	}
}
