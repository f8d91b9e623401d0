/*
 * Loads the AppsProEntity records for the current tab from the server and shows them in a
 * pull-to-refresh list. Tapping a row opens a CityFragment with that entry's cities. onCreate
 * builds the list and adapter, onCreateView reads fragmentInfo from the arguments, and onResume
 * either rebinds the cached list or calls initData. The POST that initData sends answers through
 * httpRequestDidFinish or httpRequestDidFail. The pros field is shared by the adapter, the
 * response handler and the click handler.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProEntity;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ProFragment extends AppsNormalFragment
implements AppsRefreshListView.OnRefreshListViewItemClickListener,AppsRefreshListView.AppsRefreshListViewListener,AppsLoadingDialog.AppsLoadingDialogListener ,AppsHttpRequest.AppsHttpRequestListener{

	protected AppsLoadingDialog loginDialog;
	protected Context mContext;
	protected AppsRefreshListView m_vListView;
	protected boolean isLastPage = false;
	protected String mUrl;
	protected AppsEmptyView mAppsEmptyView;
	protected String ServerUrL;
	private ProAdapter mAdapter;
	protected AppsHttpRequest request;
	protected View rootView;
	
	/**
	 * Holds the entries currently shown. It starts as the empty list handed to the adapter and is
	 * replaced only by a non-empty parsed response.
	 */
	ArrayList<AppsProEntity> pros;
	
		@SuppressLint("ValidFragment")
		public ProFragment(AppsRootFragment navigationFragment,
				int containerId) {
			super(navigationFragment, containerId);
		}
		
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout3_detail_pro_view, container, false);
		// fragmentInfo has to be read here, before onResume runs, because initData needs its
		// customizeTabId.
		fragmentInfo = (AppsFragmentInfo) getArguments().getSerializable("fragmentInfo");
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		// A non-empty cached list is rebound without a network call, so coming back to this screen
		// shows the old data. Only an empty list triggers a fetch.
		if(pros!=null&&pros.size()>0){
			mAdapter.setCount(pros);
		}else{
			initData();
		}
		super.onResume();
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		pros = new ArrayList<AppsProEntity>();
		mAdapter = new ProAdapter(pros, mContext);
		super.onCreate(savedInstanceState);
	}
	

	
	public void initView(View view){
		m_vListView =  (AppsRefreshListView) view.findViewById(R.id.branches_layout3_pro_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(mAdapter);
		mAppsEmptyView =   (AppsEmptyView) view.findViewById(R.id.branches_layout3_pro_emptyview_base);
		// Paging is off, so onLoadMore has nothing to do. Pull-to-refresh calls onRefresh, which
		// repeats the whole request.
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setOnItemClickListener(this);
	}
	
	protected void initData(){
		if (request == null) {
			request = new AppsHttpRequest(mContext);
			
		}
		Map<String, String> params = new HashMap<String, String>();
		
		String  customizeTabId = 	fragmentInfo.getCustomizeTabId();
		params.put("customizeTabId", customizeTabId);
		params.put("jsoncallback", "vzmappcallback");
		// The URL becomes the server address followed by
		// /wc_mg/tabs_getGeoByCustomizeTabId.action, and the tab id plus a fixed jsoncallback name
		// go as POST parameters.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getGeoByCustomizeTabId.action"); 
		mUrl = stringBuffer.toString();

		if(loginDialog!=null){
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		Log.i("gg", "httpRequestDidFinish");
		onCancelLoadingDialog();
		// Both list spinners stop before any parsing, so a refresh gesture ends even when the
		// response is empty and the method returns early.
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		if(TextUtils.isEmpty(responseData)){
			return;   
		}
		if(responseData!=null){
			try {
				JSONArray jsonArray =  MainTools.subStringToJSONArray(responseData);
				ArrayList<AppsProEntity> myPros = new ArrayList<AppsProEntity>();
				for(int i=0;i<jsonArray.length();i++){
					myPros.add( AppsProEntity.createFromJSON(jsonArray.getJSONObject(i)));
				}
				// An empty array, or a JSONException partway through, leaves pros at its previous
				// value, so a failed refresh keeps the old rows on screen instead of clearing
				// them.
				if(myPros.size()>0){
					pros = myPros;
				}
		
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Visibility depends on pros after that step. For example, a refresh that returns []
			// while three rows were cached still shows those three rows.
			if(pros!=null&&pros.size()>0){
				mAppsEmptyView.setVisibility(View.GONE);
				m_vListView.setVisibility(View.VISIBLE);
				mAdapter.setCount(pros);
			}else{
				mAppsEmptyView.setVisibility(View.VISIBLE);  
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setEmptyShow(); 
			}
		
			
		}

		
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// A transport failure always swaps the list for the no-network view, even if rows were
		// already loaded.
		mAppsEmptyView.setVisibility(View.VISIBLE);  
		m_vListView.setVisibility(View.GONE);
		mAppsEmptyView.setNotNetShow();
	}
	

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

	}

	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// position indexes pros directly. The chosen entry's city list and the tab's fragmentInfo
		// travel to CityFragment under the keys citys and fragmentInfo.
		ArrayList<AppsProEntity.City> myCities = (ArrayList<AppsProEntity.City>) pros.get(position).citys;
		bundle.putSerializable("citys", myCities);
		bundle.putSerializable("fragmentInfo", fragmentInfo);
		CityFragment detail = new CityFragment(navigationFragment,0);
		navigationFragment.pushNext(detail, true);
		detail.setArguments(bundle);
	}

	
	
	
	
	
}
