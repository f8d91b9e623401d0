/*
 * Lists the cities passed in the "citys" argument and, on a tap, pushes a DisFragment that carries
 * that city's districts and the same fragmentInfo. The adapter is created on an empty list in
 * onCreate and gets the real list only when initData calls setCount. For that reason onCreate,
 * initView and initData must run in that order. Pull-to-refresh and load-more are switched off, so
 * the two refresh callbacks do nothing.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProEntity;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CityFragment extends AppsNormalFragment implements AppsRefreshListView.OnRefreshListViewItemClickListener, AppsRefreshListView.AppsRefreshListViewListener {
	protected AppsRefreshListView m_vListView;
	private CityAdapter mAdapter;
	private ArrayList<AppsProEntity.City> citys;
	protected String mUrl;
	protected String ServerUrL;
	protected boolean isLastPage;
	protected View rootView;
	protected AppsHttpRequest request;

	protected Context mContext;

	protected AppsEmptyView mAppsEmptyView;

	@SuppressLint("ValidFragment")
	public CityFragment(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	/**
	 * The adapter is built before super.onCreate so it exists for initView; the citys list made
	 * here is replaced by the argument list in onCreateView.
	 */
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		citys = new ArrayList<AppsProEntity.City>();
		mAdapter = new CityAdapter(citys, mContext);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout3_detail_city_view,container, false);
		fragmentInfo = (AppsFragmentInfo) this.getArguments().getSerializable("fragmentInfo");
		// This reassigns only the field; the adapter keeps the empty list from onCreate until
		// initData passes this one to setCount.
		citys = (ArrayList<AppsProEntity.City>) this.getArguments().getSerializable("citys");
		initView(view);
		initData();
		return view;
	}

	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.branches_layout3_city_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(mAdapter);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.branches_layout3_city_emptyview_base);
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(false);
		m_vListView.setOnItemClickListener(this);
	}

	protected void initData() {
		
		// A null or empty city list shows the empty view and hides the list instead.
		if (citys != null && citys.size() > 0) {
			mAppsEmptyView.setVisibility(View.GONE);
			m_vListView.setVisibility(View.VISIBLE);
			mAdapter.setCount(citys);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		Bundle bundle = new Bundle();
		// The city's dis list is cast to ArrayList so it can go into the Bundle as a Serializable;
		// a list of any other type would throw ClassCastException.
		ArrayList<AppsProEntity.Dis> myDis = (ArrayList<AppsProEntity.Dis>) citys.get(position).dis;
		Log.i("gg", "myDis"+myDis.size());
		// "myDisList" is the key that DisFragment reads its districts from.
		bundle.putSerializable("myDisList", myDis);
		bundle.putSerializable("fragmentInfo", fragmentInfo);
		DisFragment detail = new DisFragment(navigationFragment, 0);
		navigationFragment.pushNext(detail, true);
		detail.setArguments(bundle);
	}
}
