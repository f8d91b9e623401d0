/*
 * Lists the photo-info categories of a customized tab and opens an information fragment for the
 * one tapped. onCreate stores the activity, creates the loading dialog and posts the category
 * request for page 1. onCreateView builds the list and its adapter over the shared productClasses
 * list. httpRequestDidFinish recognises the reply by its URL, strips the callback wrapper, parses
 * a ProductClass array, refills productClasses in place and refreshes the adapter. onItemClick
 * sends the chosen item's code, name and customize tab id in a Bundle to the next fragment.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout8;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentIormation;
import com.quamerio.shell.home_page.base.lynx3.model.ProductClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout8Fragment extends AppsRootFragment implements AdapterView.OnItemClickListener,
		AppsHttpRequest.AppsHttpRequestListener,AppsLoadingDialog.AppsLoadingDialogListener {
	private ListView listView;
	private BusinessAdapter listViewAdapter;
	
	private FragmentActivity mContext;
	AppsHttpRequest request;
	
	protected AppsLoadingDialog loginDialog;
	private String main_url;
	
	/**
	 * The adapter holds this exact list, so it has to be changed in place and never reassigned, or
	 * the list view keeps showing the old contents.
	 */
	private List<ProductClass> productClasses = new ArrayList<ProductClass>();
	public Photo_Info_Tab_Level2Layout8Fragment(){
		
	}

    public Photo_Info_Tab_Level2Layout8Fragment(AppsFragmentActivity ac,
                                                int containerID) {
		super(ac, containerID);
		// This fragment becomes its own navigation fragment, which is where onItemClick pushes.
		// The no-argument constructor does not set it.
		navigationFragment = this;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_more_layout1, container, false);
		initView(view);
		initListener();
		return view;
	}
	
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		initData();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();

	}
	
	
	/**
	 * It runs from onCreate, before any view exists. It uses the activity stored just before it
	 * and the customize tab id from fragmentInfo.
	 */
	private void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("current", "1");
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(AppsDataInfo.getInstance(mContext).getServer());
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabCategory.action");
		
		main_url=stringBuffer.toString();
		
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, main_url, params);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	
	public void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listView_layou1);
		// The adapter gets productClasses by reference, so it shows whatever the response handler
		// later puts there.
		listViewAdapter = new BusinessAdapter(getActivity(), 0,0,productClasses,listView);
		listView.setAdapter(listViewAdapter);
	}
	
	
	public void initListener() {
		listView.setOnItemClickListener(this);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		//用此方法获取标签id
		Home_PageLayaoutBaseLynxFragmentIormation mHome_PageLayaoutBaseLynxFragmentIormation = new Home_PageLayaoutBaseLynxFragmentIormation();
		Bundle build = new Bundle();
		// Under the key "tabId" the next fragment receives the item's code, not its customize tab
		// id. The customize tab id goes separately under "customizedTabId".
		build.putString("tabId", productClasses.get(position).getCode());
		build.putString("inforName", productClasses.get(position).getItemName());
		build.putString("customizedTabId", productClasses.get(position).getCustomizeTabId());
		mHome_PageLayaoutBaseLynxFragmentIormation.setArguments(build);
		navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentIormation, true);
	}
	
	
	/**
	 * Hands the URL to whichever activity handles a VIEW intent; startActivity throws if none can.
	 */
	public void OpenUrl(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}
	 
	
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
                                     String result) {
		if (TextUtils.isEmpty(result)) {
			return;
		}
		// The action is compared case-insensitively with the URL posted in initData, which ties
		// this reply to the category request.
		if (action.equalsIgnoreCase(main_url)) { 
			
			try {

				// 去掉 "vzmappcallback(" 前缀和结尾的 ")"，得到 JSON 数组
				int subCount = 15;
 
				String json = 
						result.substring(subCount, result.length() - 1);
				if(json != null) {
					List<ProductClass> arr = JSON.parseArray(json, ProductClass.class);
					// Clearing and refilling the shared list, then notifying, keeps the adapter
					// pointed at the same list instance.
					productClasses.clear();
					productClasses.addAll(arr);
					listViewAdapter.notifyDataSetChanged();
				}
				
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		// It is reached after the catch as well, so a parse failure still closes the dialog.
		loginDialog.dismiss();

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		
	}
	

	@Override
	public void onCancelLoadingDialog() {
		
	}
}
