/*
 * Lists the districts of one city fetched from the server and passes the user's choice back to the
 * order fragment. onCreate builds the district endpoint URL, the HTTP helper, the loading dialog
 * and an empty adapter, and onCreateView wires the list. Each onResume posts the city id, and the
 * parsed JSON array fills the adapter. Tapping a row stores the district id and name in local
 * config, sends the "ShopCar_AddGetAddressFragment" local broadcast, hands the DistrictInfo to the
 * parent fragment and goes back. Without a city from the two-argument constructor, no request is
 * made.
 */
package com.quamerio.base.lynx.car.area;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.lynx.car.LynxProductListLayout1SubmitOrderCarFragment;
import com.quamerio.base.lynx.car.area.adapter.MineStore_DistrictAdapter;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.mode.CitysInfo;
import com.quamerio.base.vo.mode.DistrictInfo;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaFragment extends AppsNormalFragment implements View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {
	
	/**
	 * Server base address from AppsDataInfo; it is used only to build districtUrl.
	 */
	private String ServerUrL;
	private String districtUrl;

	private AppsRefreshListView listview;
	MineStore_DistrictAdapter adapter;
	/**
	 * Holds the last parsed response, and item clicks index into it, so it must match what the
	 * adapter shows; it stays null until the first successful parse.
	 */
	List<DistrictInfo> listObject;
	
	AppsHttpRequest request ;
	AppsLoadingDialog dialog;
	//前一个Fragment
	private LynxProductListLayout1SubmitOrderCarFragment parentFragment;
	/**
	 * City whose districts are requested; with the no-argument constructor it stays null and
	 * postgetArea returns without sending anything.
	 */
	private CitysInfo cityInfo;
	
	
	public AreaFragment() {
		super();
	}

	public AreaFragment(LynxProductListLayout1SubmitOrderCarFragment parentFragment,CitysInfo cityInfo) {
		super();
		this.parentFragment = parentFragment;
		this.cityInfo = cityInfo;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		request = new AppsHttpRequest(mContext);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getDistrictByCityId.action");
		districtUrl = stringBuffer.toString();
		dialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		// The adapter is created while listObject is still null and receives rows later through
		// setData in the response handler.
		adapter = new MineStore_DistrictAdapter(listObject, mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_area_list_layout,
				container, false);
		initView(view);
		initListener();
		return view;
	}
	
	private void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The list may carry header views, so the adapter position is reduced by their
				// count; with one header, tapping position 1 reads element 0.
				DistrictInfo districtInfo = listObject.get(arg2 - listview.getHeaderViewsCount());
				String areaId = districtInfo.getDistrictId();
				String areaName = districtInfo.getDistrictName();
				AppsLocalConfig.saveConfig(mContext, "areaId", "areaId", areaId,
						5, true);
				AppsLocalConfig.saveConfig(mContext, "areaName","areaName",areaName,
						5, true);	
				// Local receivers registered for this action name are notified before the parent
				// is updated and the screen is popped.
				LocalBroadcastManager.getInstance(mContext)
									 .sendBroadcast(new Intent("ShopCar_AddGetAddressFragment"));
				// parentFragment is used without a null check, so selecting a row relies on the
				// two-argument constructor having been used.
				parentFragment.setDistrictInfo(districtInfo);
				AppsFragmentActivity active = (AppsFragmentActivity) getActivity();
				active.back();
			}
		});
	}
	

	private void initView(View view) {
		listview = (AppsRefreshListView) view.findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
	}	

	@Override
	public void onResume() {
		// Runs on every resume, so coming back to this screen fetches the district list again.
		postgetArea();
		super.onResume();
		setTitle("地区");
	}

	private void postgetArea(){
		if (cityInfo == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityId", cityInfo.getCityId());
		params.put("jsoncallback", "appjsoncallback");
		if (dialog != null) {
			dialog.show("加载中");
		}
		// Results go to this anonymous listener, not to the fragment's own httpRequestDidFinish;
		// the dialog is dismissed on both success and failure.
		request.post(new AppsHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request,
					String action, String responseData) {
				onCancelLoadingDialog();
				String s = MainTools.subString(responseData);
				try {
					// If parsing throws, the stack trace is printed and the adapter keeps whatever
					// rows it had before.
					listObject = JSON.parseArray(s, DistrictInfo.class);
					adapter.setData(listObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				onCancelLoadingDialog();
			}
		}, districtUrl, params);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
	}


	@Override
	public void onCancelLoadingDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		
	}

	/**
	 * Left empty because postgetArea registers its own anonymous listener.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		
		
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		
		
	}
}
