/*
 * Shows the cities of one province and passes the chosen city back to the order fragment. onCreate
 * prepares the HTTP helper, the loading dialog and the city endpoint URL. onCreateView wires the
 * list and posts the province id, with this fragment receiving the response. A successful response
 * is parsed into CitysInfo objects and set on the list through a new adapter. Tapping a row saves
 * the city name and id to local config, sends the "ShopCar_AddGetAddressFragment" local broadcast,
 * gives the city to the parent fragment and goes back.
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
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.lynx.car.LynxProductListLayout1SubmitOrderCarFragment;
import com.quamerio.base.lynx.car.area.adapter.MineStore_CityAdapter;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.mode.CitysInfo;
import com.quamerio.base.vo.mode.ProvinceInfo;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_GetCityFragment extends AppsRootFragment implements
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {

	/**
	 * Last parsed city list; item clicks index into it, and it is null until a response has been
	 * parsed.
	 */
	private List<CitysInfo> arraylist;
	private AppsRefreshListView listview;
	private String ServerUrL;
	private String CityStr;
	private AppsHttpRequest request;
	private AppsLoadingDialog loginDialog;
	private MineStore_CityAdapter adapter;
	private LynxProductListLayout1SubmitOrderCarFragment parentFragment;
	/**
	 * Province whose cities are requested; when it is null, postData sends nothing.
	 */
	private ProvinceInfo provinceInfo;
	
	
	public Mine_GetCityFragment() {
		super();
	}

	public Mine_GetCityFragment(LynxProductListLayout1SubmitOrderCarFragment areaFragment, ProvinceInfo provinceInfo) {
		super();
		this.parentFragment = areaFragment;
		this.provinceInfo = provinceInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		request = new AppsHttpRequest(mContext);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getCityByProvinceId.action");
		// The URL is built once here and reused by every postData call.
		CityStr = stringBuffer.toString();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle("城市");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_store_supply_shoper_type_layout, container, false);
		initView(view);
		// The fetch is tied to view creation, not to onResume, so resuming with an existing view
		// does not fetch again; onCreate has already set CityStr and loginDialog by this point.
		postData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private void postData() {
		if (provinceInfo == null) {
			return;
		}
		// request is normally created in onCreate; this recreates it only if it is null.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "appjsoncallback");
		params.put("provinceId", provinceInfo.getProvinceId());
		if (loginDialog != null) {
			loginDialog.show();
		}
		request.post(this, CityStr, params);
	}
	
	private void initView(View view) {
		listview = (AppsRefreshListView) view.findViewById(R.id.listview);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// Subtracts the header count to turn the list position into an index into
				// arraylist.
				CitysInfo citysInfo = arraylist.get(position - listview.getHeaderViewsCount());
				String cityName = citysInfo.getCityName();
				String cityId = citysInfo.getCityId();
				AppsLocalConfig.saveConfig(mContext, "cityName", "cityName",cityName,
						5, true);
				AppsLocalConfig.saveConfig(mContext, "cityId","cityId",cityId,
						5, true);	
				LocalBroadcastManager.getInstance(mContext)
									 .sendBroadcast(new Intent("ShopCar_AddGetAddressFragment"));
				// parentFragment is used without a null check, so this relies on the two-argument
				// constructor.
				parentFragment.setCityInfo(citysInfo);
				AppsFragmentActivity active = (AppsFragmentActivity) getActivity();
				active.back();
			}
		});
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
		onCancelLoadingDialog();
		// A null or empty response leaves the list unchanged; the dialog has already been
		// dismissed above.
		if(responseData == null || responseData.equals("")){
			
		}else{
			String s = MainTools.subString(responseData);
			try {
				arraylist = JSON.parseArray(s, CitysInfo.class);
				// Each response builds a new adapter that replaces the previous one instead of
				// updating it.
				adapter = new MineStore_CityAdapter(arraylist, mContext,listview);
				listview.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
	}
}
