/*
 * Lists all provinces from the server and passes the user's choice back. onCreate builds the
 * province endpoint URL, the HTTP helper and the dialog. Every onResume posts a request with only
 * the jsoncallback parameter, and this fragment receives the result, which replaces the list's
 * adapter. Tapping a row saves the province name and id to local config, runs the CallBack
 * listeners registered under "Mine_AddGetAddressFragment", passes the province to the parent
 * fragment when there is one, and goes back.
 */
package com.quamerio.base.lynx.car.area;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.lynx.car.LynxProductListLayout1SubmitOrderCarFragment;
import com.quamerio.base.lynx.car.area.adapter.MineStore_ProvinceAdapter;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.mode.ProvinceInfo;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_GetProviceFragment extends AppsNormalFragment implements
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {

	/**
	 * Last parsed province list; item clicks index into it.
	 */
	private List<ProvinceInfo> arrayList;
	/**
	 * Null when the no-argument constructor is used; the click handler checks for this before
	 * calling it.
	 */
	private LynxProductListLayout1SubmitOrderCarFragment parentFragment;
	private AppsRefreshListView listview;
	private String ServerUrL;
	private String ProvinceStr;
	AppsHttpRequest request;
	AppsLoadingDialog loginDialog;
	private MineStore_ProvinceAdapter adapter;

	public Mine_GetProviceFragment() {
		super();
	}

	public Mine_GetProviceFragment(LynxProductListLayout1SubmitOrderCarFragment areaFragment) {
		super();
		this.parentFragment = areaFragment;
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
		stringBuffer.append("tabs_getProvinceList.action");
		ProvinceStr = stringBuffer.toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_mine_store_supply_shoper_type_layout,
				container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		listview = (AppsRefreshListView) view.findViewById(R.id.listview);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// Header views shift positions, so with one header, position 1 maps to arrayList
				// element 0.
				ProvinceInfo provinceInfo = arrayList.get(position - listview.getHeaderViewsCount());
				String provinceName = provinceInfo.getProvinceName();
				String provinceId = provinceInfo.getProvinceId();
				AppsLocalConfig.saveConfig(mContext, "provinceName", "provinceName",provinceName,
						5, true);
				AppsLocalConfig.saveConfig(mContext, "provinceId","provinceId",provinceId,
						5, true);
				// Runs the matching registered listeners synchronously, before the parent fragment
				// is updated and the screen is popped.
				CallBack.getInstance().ToCallBackListen("Mine_AddGetAddressFragment");
				if (parentFragment != null) {
					parentFragment.setProvinceInfo(provinceInfo);
				}
				AppsFragmentActivity active = (AppsFragmentActivity) getActivity();
				active.back();

			}
		});
	}

	private void postData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		// Unlike the city and district requests, this one carries no id filter, so the server
		// returns the full list.
		params.put("jsoncallback", "appjsoncallback");
		if (loginDialog != null) {
			loginDialog.show();
		}
		request.post(this, ProvinceStr, params);
	}

	@Override
	public void onResume() {
		// The request goes out before super.onResume on every resume, so the list is fetched again
		// each time the screen comes back.
		postData();
		super.onResume();
		setTitle("省份");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
		// TextUtils.isEmpty treats both null and "" as empty, so either ends the handler after the
		// dialog is dismissed.
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		String s = MainTools.subString(responseData);
		Log.v("1111111111", s.toString());
		try {
			arrayList = JSON.parseArray(s, ProvinceInfo.class);
			// A new adapter is built for every response and replaces the current one on the list.
			adapter = new MineStore_ProvinceAdapter(arrayList, mContext,
					listview);
			listview.setAdapter(adapter);
		} catch (Exception e) {
			// If parsing fails, the stack trace is printed and the list keeps its previous
			// adapter.
			e.printStackTrace();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();

	}
}
