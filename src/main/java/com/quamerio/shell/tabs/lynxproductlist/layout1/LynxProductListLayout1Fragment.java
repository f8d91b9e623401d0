/*
 * A product list tab that loads products from the server in pages and shows them in a
 * pull-to-refresh list, or in an empty view when nothing is loaded. It has three request modes:
 * category list, attribute filter and name search. onCreate reads the arguments and registers a
 * receiver for "productList" and "productSearch" broadcasts; that receiver switches REQUEST_TYPE,
 * stores the filter conditions or search text, and reloads page 1. onRefresh(int) builds the URL
 * and parameters from REQUEST_TYPE and these shared fields. Its callback either replaces or
 * appends to mPageInfoList, then sets isLastPage from the total the server reports. onResume
 * redisplays loaded data or starts a first load, and onLoadMore asks for the page after current.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentDetail;
import com.quamerio.base.lynx.product.LynxProductListLayoutSearchFragment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortSecondFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.ProductConditionBean;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LynxProductListLayout1Fragment extends AppsRootFragment implements AppsRefreshListView.AppsRefreshListViewListener, AppsRefreshListView.OnRefreshListViewItemClickListener, AppsLoadingDialog.AppsLoadingDialogListener{
	private Context mContext;
	/**
	 * Page number last reported by the server, not the one requested; onLoadMore asks for current
	 * + 1.
	 */
	private int current = 1;
    /**
     * Set by each successful response and read by onLoadMore and onResume to decide whether more
     * pages may be requested.
     */
    private boolean isLastPage;
	private AppsHttpRequest mProductRequest;
	private AppsEmptyView mAppsEmptyView;
	private AppsRefreshListView mListView;
    private AppsLoadingDialog loginDialog;
	/**
	 * The same list object is handed to the adapter at construction, and the callback clears or
	 * appends to it in place.
	 */
	private ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mPageInfoList;
	/**
	 * Assigned only when no "fromPage" argument is given, so with fromPage it stays null, which
	 * TextUtils.isEmpty treats like empty. Non-empty makes the choice button open the second-level
	 * sort and makes the receiver ignore "productList".
	 */
	private String categoryCode;
	private String fromPage;
	/**
	 * Sent as the categoryCode parameter, but only by filter (SORT) requests.
	 */
	private String categoryCode_Receiver;
	/**
	 * Sent with every request; filled from the stored fragment info in onCreateView when empty, or
	 * overwritten by a "productList" broadcast.
	 */
	private String customizeTabId;
	/**
	 * REQUEST_TYPE chooses the request in onRefresh: 1 (CURRENT) is the normal category list, 2
	 * (SORT) is the attribute filter, 3 (SEARCH) is the name search. Any other value leaves the
	 * URL empty.
	 */
	private int REQUEST_TYPE = 1;
	private int SORT = 2;
	private int SEARCH = 3;
	private int CURRENT = 1;
	/**
	 * Base address that all three request URLs start from.
	 */
	private String ServerUrL;
	
	
	private LynxProductListLayout1Adapter mProductListAdapter;
	private Button btn_choice;
	/**
	 * Attribute conditions; each one with a non-empty value becomes one key/value pair of a filter
	 * request.
	 */
	private ArrayList<ProductConditionBean> list_value;
	/**
	 * Product name sent only by SEARCH requests, set from the "productSearch" broadcast.
	 */
	private String text;
	private LinearLayout liner_search;
	
	/**
	 * Added to the activity's navigation bar in onCreateView and removed in onDestroyView; the two
	 * must stay paired or the bar keeps stale views.
	 */
	private View mChoiceView;
	private RelativeLayout.LayoutParams lp;
	private RelativeLayout navigationBarLayout;




	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives for the whole fragment
	 * lifetime, not just while visible.
	 */
	private ProductListBroadcastReceiver netChangedBroadcastReceiver;
	
	/**
	 * list_value starts non-null so the receiver's clear() and the filter loop work even when no
	 * "list_value" argument arrives.
	 */
	public LynxProductListLayout1Fragment() {
		list_value = new ArrayList<ProductConditionBean>();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		fragmentInfo = MainTools.getLynxProductListFragmentInfo(mContext);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mPageInfoList = new ArrayList<>();
        if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("categoryCode"))){
        	categoryCode_Receiver = getArguments().getString("categoryCode");
        }else{
        	categoryCode_Receiver = "";
        }
        // A non-empty fromPage leaves categoryCode unassigned; otherwise categoryCode copies the
        // same argument as categoryCode_Receiver.
        if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("fromPage"))){
        	fromPage = getArguments().getString("fromPage");
        }else{
        	if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("categoryCode"))){
        		categoryCode = getArguments().getString("categoryCode");
        	}else{
        		categoryCode = "";
        	}
        	fromPage = "";
        }
    	if(getArguments() !=null && getArguments().getSerializable("list_value") != null){
			list_value = (ArrayList<ProductConditionBean>) getArguments().getSerializable("list_value");
		}
    	// The mode arrives as a string under the key "REGUST_TYPE"; Integer.parseInt throws
    	// NumberFormatException if it is not numeric.
    	if(getArguments() !=null && getArguments().getString("REGUST_TYPE") != null && !TextUtils.isEmpty(getArguments().getString("REGUST_TYPE"))){
			REQUEST_TYPE = Integer.parseInt(getArguments().getString("REGUST_TYPE"));
		}else{
			REQUEST_TYPE = 1;
		}
		super.onCreate(savedInstanceState);
		//动态注册广播.
		IntentFilter filter = new IntentFilter();
		filter.addAction("productList");
		filter.addAction("productSearch");
		netChangedBroadcastReceiver = new ProductListBroadcastReceiver();
		// From Android 13 the flag-taking overload is used with RECEIVER_NOT_EXPORTED, so
		// broadcasts from other apps are not delivered; older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(netChangedBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(netChangedBroadcastReceiver, filter);
		}
	}
	
	@SuppressLint("InlinedApi")
	@TargetApi(8)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxiniormation_products_view, container,false);
		// When empty, the tab id comes from the stored fragment info; when already set, for
		// example by a broadcast, it is pushed into fragmentInfo so the sort screens receive the
		// same id.
		if(TextUtils.isEmpty(customizeTabId)){
			customizeTabId = MainTools.getLynxProductListFragmentInfo(mContext).getCustomizeTabId();
		}else{
			fragmentInfo.setCustomizeTabId(customizeTabId);
		}
		// The host activity must be an AppsFragmentActivity or this cast throws
		// ClassCastException.
		AppsFragmentActivity activity = (AppsFragmentActivity)mContext;
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		navigationBarLayout =(RelativeLayout)activity.appsFragmentGetNavigationView();
		mChoiceView = inflater.inflate(R.layout.fragment_tabs_lynxproductlist_layout1_choice, null);
		//将本Fragment的view塞入到Activity的头部部分.
		navigationBarLayout.addView(mChoiceView, lp);
		
		btn_choice = (Button) mChoiceView.findViewById(R.id.button);
		// Created before initView, which attaches it to the list.
		mProductListAdapter = new LynxProductListLayout1Adapter(mPageInfoList, mContext);
		// The choice button is forced visible only when fromPage equals "Home" in any letter case;
		// otherwise it keeps the layout's visibility.
		if(!TextUtils.isEmpty(fromPage)&& fromPage.equalsIgnoreCase("Home")){
			btn_choice.setVisibility(View.VISIBLE);
		}
		initView(view);	
		return view;
	}
	
	/**
	 * 检索 
	 * @param mycurrent 索引
	 */
	protected void onRefresh(final int mycurrent) {
		// The request object is created once and reused for every page and mode.
		if (mProductRequest == null) {
			mProductRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		// These four parameters go with every mode; each branch below adds its own URL and extra
		// parameters.
		params.put("customizeTabId", customizeTabId);
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		params.put("status", "2");
		StringBuffer stringBuffer = new StringBuffer();
		String  requestUrl = "";
		 if(REQUEST_TYPE == SORT){//是否是筛选请求 
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getProductListByAttribute.action");
			requestUrl = stringBuffer.toString();
			StringBuffer key = new StringBuffer();
			StringBuffer value = new StringBuffer();
			// Conditions with an empty value are skipped, and a value of "全部" ("all") is sent as
			// "@". Example: (A, "红"), (B, "全部") gives attributekey "A,B" and attributeValue "红,@".
			for (int i = 0; i < list_value.size(); i++) {
				if(i != list_value.size() - 1){
					if(!TextUtils.isEmpty(list_value.get(i).getAttributeValue())){
						if(list_value.get(i).getAttributeValue().trim().equalsIgnoreCase("全部")){
							key.append(list_value.get(i).getAttributeKey());
							key.append(",");
							value.append("@");
							value.append(",");
						}else{
							key.append(list_value.get(i).getAttributeKey());
							key.append(",");
							value.append(list_value.get(i).getAttributeValue());
							value.append(",");
						}
					}
				}else{
					if(!TextUtils.isEmpty(list_value.get(i).getAttributeValue())){
						if(list_value.get(i).getAttributeValue().trim().equalsIgnoreCase("全部")){
							key.append(list_value.get(i).getAttributeKey());
							value.append("@");
						}else{
							key.append(list_value.get(i).getAttributeKey());
							value.append(list_value.get(i).getAttributeValue());
						}
					}
				}
			}
			// The attribute pair is sent only if at least one value was collected, but
			// categoryCode is always sent in this mode.
			if(!value.toString().trim().equalsIgnoreCase("")){
				params.put("attributekey", key.toString());
				params.put("attributeValue", value.toString());
			}
		    params.put("categoryCode", categoryCode_Receiver);
		}else if(REQUEST_TYPE == CURRENT){//是否是第一次进入页面
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductListByCategory.action");
			requestUrl = stringBuffer.toString();
			params.put("isGroup", "1");
		}else if(REQUEST_TYPE == SEARCH){//是否是搜索请求
			params.put("productName", text);
			params.put("isGroup", "1");
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductListByCategory.action");
			requestUrl = stringBuffer.toString();
		}
		mProductRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(AppsHttpRequest request,
					String action, String responseData) {
				// Both spinners stop and the dialog closes before the data is checked, so an empty
				// response also ends them; it then returns without touching the list or its
				// visibility.
				mListView.stopLoadMore();
				mListView.stopRefresh();
                onCancelLoadingDialog();
				if (TextUtils.isEmpty(responseData)) {
					return;
				}
                Log.i("data-----------", "responseData"+responseData);
                try {
                	JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
                    SpecialPhotoInfoTabVO vo = SpecialPhotoInfoTabVO.createFromJSON(jsonObject);
                    if (vo != null) {                    	
                    	// current follows the server's page number, so the next load-more
                    	// continues from what the server says.
                    	current = vo.getCurrent();
                    	//如果用户为第一次请求时，清空已有数据.
                        if (vo.getPageInfoList() != null) {
                        	// Page 1 replaces the list, so a refresh, new filter or new search
                        	// discards old rows; later pages append.
                        	if (mycurrent == 1) {
                        		mPageInfoList.clear();
                        		mProductListAdapter.notifyDataSetChanged();
                        	}
                        	if (vo.getPageInfoList() != null && (vo.getPageInfoList()).size() > 0){
                        		mPageInfoList.addAll(vo.getPageInfoList());
                        	} 
                        }
                        //刷新适配器数据,按新旧位置设置是否禁用刷新功能.
                        if (mPageInfoList.size() > 0)
                        	mProductListAdapter.setCount(mPageInfoList);
                        // More pages are allowed while fewer rows are loaded than the server's
                        // total. Example: count 25 with 20 loaded keeps load-more on; after the
                        // next page reaches 25 it becomes the last page.
                        if(mPageInfoList != null && mPageInfoList.size() < vo.getCount()){
    	                	isLastPage = false;
                        	mListView.setIsLastPage(false);
            				mListView.setPullLoadEnable(true);
                        }else{
                        	isLastPage = true;
                       	    mListView.setIsLastPage(true);
                        }
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }
                //根据是否有值显示下拉刷新视图
				if (mPageInfoList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyShow();
				}
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				// A failure leaves the loaded rows unchanged; the no-network view appears only
				// when nothing has been loaded.
				mListView.stopLoadMore();
				mListView.stopRefresh();
                onCancelLoadingDialog();
                //除非用户第一次请求没有任何数据,否则列表的EmptyView将不再用于显示数据,而不显示下拉刷新的视图.
				if (mPageInfoList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mAppsEmptyView.setNotNetShow();
				}
			}
		}, requestUrl, params);
	}

	public void initView(View v) {
		mAppsEmptyView = (AppsEmptyView) v.findViewById(R.id.emptyview);
		mListView = (AppsRefreshListView) v.findViewById(R.id.listView);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mProductListAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(this);
		mListView.setRefreshListViewListener(this);
		// The list stays invisible until the first response or failure decides between the list
		// and the empty view.
		mListView.setVisibility(View.INVISIBLE);
		// Relies on btn_choice having been found in onCreateView before initView is called.
		btn_choice.setBackgroundResource(R.drawable.right_meun);
		liner_search = (LinearLayout) v.findViewById(R.id.liner_search);
		liner_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//用于传递需要完成pop操作的fragment判断信号.
				if (isRoot()) {
					MainTools.ISFromRootProductList = true;
				}
				else{
					MainTools.ISFromRootProductList = false;
				}
				//跳转搜索页面
				LynxProductListLayoutSearchFragment productsSearchFragment = new LynxProductListLayoutSearchFragment();
				navigationFragment.push(productsSearchFragment, true);	
			}
		});
		btn_choice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a category, the first-level sort screen opens with only the tab id; with
				// one, the second-level screen also receives categoryCode.
				if (TextUtils.isEmpty(categoryCode)) {
					Log.v("1111111111", "LynxProductListLayout1Fragment");
					//用于传递需要完成pop操作的fragment判断信号.
					MainTools.ISFromRootProductList = true;

			        LynxProductListLayoutSortFragment lynxProductListSortFragment = new LynxProductListLayoutSortFragment();
			        Bundle bundle = new Bundle();
			        bundle.putString("customizetabId", fragmentInfo.getCustomizeTabId());
		         	lynxProductListSortFragment.setArguments(bundle);
			        navigationFragment.push(lynxProductListSortFragment, true);

				
				}else
				{
					//用于传递需要完成pop操作的fragment判断信号.
					MainTools.ISFromRootProductList = false;
					LynxProductListLayoutSortSecondFragment lynxProductListSortSecondFragment = new LynxProductListLayoutSortSecondFragment();
					Bundle bundle = new Bundle();
					bundle.putString("customizetabId", fragmentInfo.getCustomizeTabId());
					bundle.putString("categoryCode", categoryCode);
					lynxProductListSortSecondFragment.setArguments(bundle);
					navigationFragment.push(lynxProductListSortSecondFragment, true);
				}
			}
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		// Rows that are null or have no id are ignored. position is used directly as an index into
		// mPageInfoList.
		if (mPageInfoList == null || mPageInfoList.get(position) == null || mPageInfoList.get(position).getId() == null) {
			return;
		}
        // This local fragmentInfo shadows the field and copies the tab id, tab name and layout,
        // with a fixed title.
        AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
        fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
        fragmentInfo.setTitle(mContext.getResources().getString(R.string.micromall_products));
        fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
        fragmentInfo.setLayout(this.fragmentInfo.getLayout());
		Bundle bundle = new Bundle();
		bundle.putSerializable("mId", mPageInfoList.get(position).getId());
		bundle.putSerializable("purpose", mPageInfoList.get(position).getPurpose());
		bundle.putSerializable("showName", mPageInfoList.get(position).getShowName());
		bundle.putSerializable("telNum", mPageInfoList.get(position).getTelNum());
		LynxProductListLayout1FragmentDetail productsFragment = new LynxProductListLayout1FragmentDetail();
		productsFragment.setArguments(bundle);
		productsFragment.mIsFromProductCerter = true;
		navigationFragment.pushNext(productsFragment, true);
		// The info is assigned to the detail fragment after it has been pushed.
		productsFragment.fragmentInfo = fragmentInfo;
	}

	@Override
	public void onRefresh() {
	    // A pull-down always returns to the default category mode, dropping any active filter or
	    // search.
	    REQUEST_TYPE = 1;
		onRefresh(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		super.showNavigationBar(true);
		if (fragmentInfo != null && !TextUtils.isEmpty(fragmentInfo.getTitle()))
			setTitle(fragmentInfo.getTitle());
		else
			setTitle(mContext.getResources().getString(R.string.micromall_products));
		// Data already loaded, for example when coming back from a detail screen, is shown again
		// without a request; an empty list starts a fresh page-1 load.
		if (mPageInfoList != null && mPageInfoList.size() > 0) {
            if (mPageInfoList.size() > 0){
            	mListView.setVisibility(View.VISIBLE);
                mProductListAdapter.setCount(mPageInfoList);
                //设置是否可以滑动请求功能.
                if (isLastPage) {
                	mListView.setIsLastPage(true);
                }
                else {
                	mListView.setIsLastPage(false);
                	mListView.setPullLoadEnable(true);
                }   
            }else{
            	onRefresh();
            }
		}else{
			onRefresh();
		}

	}
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null){
			loginDialog.dismiss();
		}
	}
	@Override
	public void onLoadMore() {
		// No request is made once the last page is reached. Example: if the server last reported
		// page 2, this asks for page 3.
		if(!isLastPage){
			onRefresh(current +1);
		}
	}
	
	@Override
	public void onDestroyView() {
		// Removes the choice view that onCreateView added to the shared navigation bar, so it does
		// not remain over other screens.
		navigationBarLayout.removeView(mChoiceView);
		super.onDestroyView();
	}
	

    @Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		mContext.unregisterReceiver(netChangedBroadcastReceiver);
		super.onDestroy();
	}
    /**
     * 接收筛选和搜索广播的接收者.
     */
    class ProductListBroadcastReceiver extends  BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("productList")) {
				// A filter broadcast is applied only when this list has no fixed categoryCode; it
				// switches to filter mode and replaces all conditions.
				if (TextUtils.isEmpty(categoryCode)) {
					REQUEST_TYPE = SORT;
					categoryCode_Receiver = intent.getStringExtra("categoryCode");
					customizeTabId = intent.getStringExtra("customizeTabId");
					list_value.clear();
					// The conditions arrive as an Object[] whose elements must be
					// ProductConditionBean, or the cast below throws.
					Object[] cobjs = (Object[]) intent.getSerializableExtra("list_value");
					for (int i = 0; i <cobjs.length; i++) {
						ProductConditionBean user = (ProductConditionBean) cobjs[i];
						list_value.add(user);
					}
					// A new filter always reloads from page 1, which clears the old rows.
					onRefresh(1);
				}
			}else if(intent.getAction().equals("productSearch")){
				// Search is applied whatever the category and reloads from page 1 with the
				// broadcast's text.
				REQUEST_TYPE = SEARCH;
				text = intent.getStringExtra("text");
				onRefresh(1);
			}
		}
    	
    }
    

}
