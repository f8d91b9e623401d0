/*
 * A product-list screen that loads pages of products from the server into a pull-to-refresh list
 * and opens a web-view detail page when a row is tapped. Three request modes share one loader,
 * onRefresh(int): a name search, a category listing, and an attribute-filtered listing;
 * REQUEST_TYPE picks which endpoint and parameters are used. Broadcasts "productList" and
 * "productSearch" switch the mode and reload page 1. The first load is started from onResume when
 * the list is still empty. Pull-to-refresh reloads page 1, and load-more asks for the next page.
 */
package com.quamerio.shell.home_page.base.lynx.products;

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
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.lynx.product.LynxProductListLayoutSearchFragment;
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
import com.quamerio.shell.tabs.lynxproductlist.layout1.LynxProductListLayout1Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Home_PageBaseLynxProductsListNoFragment extends AppsRootFragment implements
		AppsRefreshListView.AppsRefreshListViewListener, AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener {

	private AppsRefreshListView mListView;

	private LinearLayout liner_search;

	private AppsEmptyView mAppsEmptyView;
	private LynxProductListLayout1Adapter mProductListAdapter;
	private AppsHttpRequest mProductRequest;

	/**
	 * The one backing list shared with the adapter. Page 1 replaces its contents and later pages
	 * are appended to it.
	 */
	private ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mPageInfoList;

	private ProductListBroadcastReceiver netChangedBroadcastReceiver;

	private View mChoiceView; // 选择框的view
	private TextView tv_search;
	private Button btn_choice;
	private RelativeLayout navigationBarLayout;
	private RelativeLayout.LayoutParams lp;
	private Context mContext;
	private String customizeTabId;
	/**
	 * Page number last reported by the server. onLoadMore requests current + 1.
	 */
	private int current = 1;
	private AppsLoadingDialog loginDialog;

	private String searchText;
	private String ServerUrL;
	private String categoryCode, categoryCode1;
	/**
	 * Selects the request mode by comparison with SORT, SEARCH or CURRENT. The values are only
	 * compared, never sent to the server.
	 */
	private int REQUEST_TYPE = 1;
	private int SORT = 2;
	private int SEARCH = 3;
	private int CURRENT = 1;
	private String categoryCode_Receiver;

	/**
	 * Attribute filters used only in SORT mode. They come from the "list_value" argument or from a
	 * "productList" broadcast.
	 */
	private ArrayList<ProductConditionBean> list_value = new ArrayList<ProductConditionBean>();
	/**
	 * Kept so onResume can restore the list footer state without issuing a new request.
	 */
	private boolean isLastPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All of this setup runs before super.onCreate, so the base class already sees
		// fragmentInfo and the other fields.
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		fragmentInfo = MainTools.getLynxProductListFragmentInfo(mContext);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mPageInfoList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		searchText = getArguments() != null ? getArguments().getString("text") : null;
		// Always starts in SEARCH mode, so the first load filters by the "text" argument plus the
		// category code.
		REQUEST_TYPE = SEARCH;
		if (getArguments() != null
				&& !TextUtils.isEmpty(getArguments().getString("categoryCode"))) {
			categoryCode = getArguments().getString("categoryCode");
			categoryCode1 = getArguments().getString("categoryCode");
		} else {
			// categoryCode1 is left null here. An empty categoryCode also makes the receiver
			// ignore "productList" broadcasts.
			categoryCode = "";
		}
		if (getArguments() != null
				&& null != getArguments().getSerializable("list_value")) {
			list_value = (ArrayList<ProductConditionBean>) getArguments()
					.getSerializable("list_value");
		}
		super.onCreate(savedInstanceState);

		// 产品列表刷新与搜索广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("productList");
		filter.addAction("productSearch");
		netChangedBroadcastReceiver = new ProductListBroadcastReceiver();
		// Registered on the activity context. onDestroy unregisters it, so the two calls must stay
		// paired.
		mContext.registerReceiver(netChangedBroadcastReceiver, filter);

	}

	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxiniormation_products_view,
				container, false);
		// On first creation the tab id comes from the shared fragment info. On a later view
		// re-creation, for example after a broadcast set it, the stored id is copied back into
		// fragmentInfo instead.
		if (TextUtils.isEmpty(customizeTabId)) {
			AppsFragmentInfo fragmentInfo = MainTools
					.getLynxProductListFragmentInfo(mContext);
			if (null != fragmentInfo) {
				customizeTabId = fragmentInfo.getCustomizeTabId();
			}
		} else
			this.fragmentInfo.setCustomizeTabId(customizeTabId);

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// The adapter holds the same mPageInfoList object, so updates made in the response
		// callback reach it directly.
		mProductListAdapter = new LynxProductListLayout1Adapter(mPageInfoList,
				mContext);
		
		initView(view);
		return view;
	}

	/**
	 * Builds the endpoint URL and form parameters for the current REQUEST_TYPE and posts them. The
	 * response callback then updates the list, paging state and empty view. Pass 1 to replace the
	 * list, or a higher number to append a page.
	 */
	protected void onRefresh(int mycurrent) {
		if (mProductRequest == null) {
			mProductRequest = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		params.put("status", "2");

		StringBuffer stringBuffer = new StringBuffer();
		String SecordtUrl = "";
		if (REQUEST_TYPE == SORT) {
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getProductListByAttribute.action");
			SecordtUrl = stringBuffer.toString();

			// 拼接属性键值，"全部" 以 "@" 表示
			StringBuffer key = new StringBuffer();
			StringBuffer value = new StringBuffer();
			// Joins attribute keys and values with commas and skips entries whose value is empty.
			// For example, filters (color, red) and (size, "全部") give key "color,size" and value
			// "red,@".
			for (int i = 0; i < list_value.size(); i++) {
				if (i != list_value.size() - 1) {
					if (!TextUtils.isEmpty(list_value.get(i).getAttributeValue())) {
						if (list_value.get(i).getAttributeValue().trim().equalsIgnoreCase("全部")) {
							key.append(list_value.get(i).getAttributeKey());
							key.append(",");
							value.append("@");
							value.append(",");
						} else {
							key.append(list_value.get(i).getAttributeKey());
							key.append(",");
							value.append(list_value.get(i).getAttributeValue());
							value.append(",");
						}
					}
				} else {
					if (!TextUtils.isEmpty(list_value.get(i).getAttributeValue())) {
						if (list_value.get(i).getAttributeValue().trim().equalsIgnoreCase("全部")) {
							key.append(list_value.get(i).getAttributeKey());
							value.append("@");
						} else {
							key.append(list_value.get(i).getAttributeKey());
							value.append(list_value.get(i).getAttributeValue());
						}
					}
				}
			}
			// The attribute parameters are sent only when at least one value was collected.
			if (!value.toString().trim().equalsIgnoreCase("")) {
				params.put("attributekey", key.toString());
				params.put("attributeValue", value.toString());
			}
			params.put("categoryCode", categoryCode);
		} else if (REQUEST_TYPE == CURRENT) {
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductListByCategory.action");
			SecordtUrl = stringBuffer.toString();

			params.put("bigCateGoryCode", categoryCode);
			params.put("isGroup", "1");
		} else if (REQUEST_TYPE == SEARCH) {
			params.put("productName", searchText);
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductListByCategory.action");
			SecordtUrl = stringBuffer.toString();

			params.put("bigCateGoryCode", categoryCode);
			params.put("isGroup", "1");
		}

		mProductRequest.post(
				new AppsHttpRequest.AppsHttpRequestListener() {

					@Override
					public void httpRequestDidFinish(AppsHttpRequest request,
							String action, String responseData) {
						Log.d("Home_PageBaseLynxProductsListNoFragment","httpRequestDidFinish: responseData="+responseData);
						// Both loading indicators and the dialog are cleared before anything else,
						// so an empty or unparsable response cannot leave a spinner running.
						mListView.stopLoadMore();
						mListView.stopRefresh();
						onCancelLoadingDialog();
						// An empty response returns here without touching visibility, so the list
						// keeps whatever state it had before.
						if (TextUtils.isEmpty(responseData))
							return;
						try {
							JSONObject jsonObject = MainTools
									.subStringToJSONObject(responseData);
							SpecialPhotoInfoTabVO vo = SpecialPhotoInfoTabVO
									.createFromJSON(jsonObject);
							if (vo != null) {
								current = vo.getCurrent();
								if (vo.getPageInfoList() != null) {
									// A page-1 response empties the list first, whether it came
									// from a refresh, a search or a filter broadcast, so stale
									// rows never mix with new ones.
									if (mycurrent == 1) {
										mPageInfoList.clear();
										mProductListAdapter
												.notifyDataSetChanged();
									}
									if (vo.getPageInfoList() != null
											&& vo.getPageInfoList().size() > 0) {
										mPageInfoList.addAll(vo
												.getPageInfoList());
									}
								}
								if (mPageInfoList.size() > 0)
									mProductListAdapter.setCount(mPageInfoList);
								// The server's total decides paging. For example, with a total of
								// 25 and 20 rows held, more can load. With 25 rows held, the list
								// is marked as the last page.
								if (mPageInfoList != null
										&& mPageInfoList.size() < vo.getCount()) {
									isLastPage = false;
									mListView.setIsLastPage(false);
									mListView.setPullLoadEnable(true);
								} else {
									isLastPage = true;
									mListView.setIsLastPage(true);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This runs even after a parse exception, so the empty view reflects
						// whatever rows are held at that point.
						if(mPageInfoList.size() > 0){
							mListView.setVisibility(View.VISIBLE);
							mAppsEmptyView.setVisibility(View.GONE);
						}else{
							mAppsEmptyView.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
							mAppsEmptyView.setEmptyShow();
						}
					}

					@Override
					public void httpRequestDidFail(AppsHttpRequest request,
							String action) {
						Log.d("Home_PageBaseLynxProductsListNoFragment","httpRequestDidFail: action="+action);
						mListView.stopLoadMore();
						mListView.stopRefresh();
						onCancelLoadingDialog();
						// Earlier results stay visible on failure. The no-network view appears
						// only when nothing has been loaded yet.
						if(mPageInfoList.size() > 0){
							mListView.setVisibility(View.VISIBLE);
							mAppsEmptyView.setVisibility(View.GONE);
						}else{
							mAppsEmptyView.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
							mAppsEmptyView.setNotNetShow();
						}
					}
				}, SecordtUrl, params);

	}

	/**
	 * 初始化界面主view
	 * 
	 * @param view
	 */
	public void initView(View view) {
		// This must run after the adapter is created in onCreateView, because the adapter is
		// attached here.
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		mListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mProductListAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(this);
		mListView.setRefreshListViewListener(this);
		// The list stays invisible until the first response or failure chooses between it and the
		// empty view.
		mListView.setVisibility(View.INVISIBLE);
		liner_search = (LinearLayout)view.findViewById(R.id.liner_search);
		// The search bar is hidden, but its click handler is still attached.
		liner_search.setVisibility(View.GONE);
	
		liner_search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// 进入产品搜索页面
				boolean isroot = isRoot();
				// Records in the shared flag whether this fragment is the navigation root, for the
				// search screen to read.
				if (MainTools.ISFromRootProductList != isroot)
					MainTools.ISFromRootProductList = isroot;
				LynxProductListLayoutSearchFragment searchFragment = new LynxProductListLayoutSearchFragment();
				navigationFragment.push(searchFragment, true);
				
			}});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The row position is used directly as an index into mPageInfoList. Rows without an id
			// are ignored.
			if (null != mPageInfoList && null != mPageInfoList.get(position)
					&& null != mPageInfoList.get(position).getId()) {
				AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
				fragmentInfo.setCustomizeTabId(this.fragmentInfo
						.getCustomizeTabId());
				fragmentInfo.setTitle(mContext.getResources().getString(
						R.string.micromall_products));
				fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
				fragmentInfo.setLayout(this.fragmentInfo.getLayout());
				
				// The product id is appended to a detail-page address, which is passed to
				// VZHBWebView under the "url" key.
				String productId = mPageInfoList.get(position).getId();
				String url = "http://www.shop.example/HybridH5/productDetail.html?productId=" +productId;
				Bundle bundle = new Bundle();
				bundle.putSerializable("url", url);
				VZHBWebView webViewFragment = new VZHBWebView();
				webViewFragment.setArguments(bundle);
				navigationFragment.pushNext(webViewFragment, true);
			
			}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always reloads from page 1 in the current mode.
		onRefresh(1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		super.showNavigationBar(true);
		if (null != fragmentInfo
				&& !TextUtils.isEmpty(fragmentInfo.getTitle())) {
			setTitle(fragmentInfo.getTitle());
		} else{
			setTitle(mContext.getResources().getString(R.string.micromall_products));
		}
		// When rows are already held, for example after returning from a detail page, the adapter
		// and footer are restored without a request. Only an empty list triggers a page-1 load.
		if (mPageInfoList != null && mPageInfoList.size() > 0) {
			if (mPageInfoList.size() > 0){
				mListView.setVisibility(View.VISIBLE);
				mProductListAdapter.setCount(mPageInfoList);
				if (isLastPage) {
					mListView.setIsLastPage(true);
				} else {
					mListView.setIsLastPage(false);
					mListView.setPullLoadEnable(true);
				}
			}else
				onRefresh();
		}else
			onRefresh();


	}


	/**
	 * Switches the request mode from outside the fragment and always reloads page 1.
	 */
	class ProductListBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("productList")) {
				// Filter broadcasts are applied only when the fragment started with a non-empty
				// category code. The broadcast then replaces the category, tab id and filters.
				if (!TextUtils.isEmpty(categoryCode)) {
					REQUEST_TYPE = SORT;
					categoryCode = intent.getStringExtra("categoryCode");
					customizeTabId = intent.getStringExtra("customizeTabId");
					list_value.clear();
					// The extra must be an Object[] of ProductConditionBean. A missing extra would
					// make the loop below throw.
					Object[] cobjs = (Object[]) intent.getSerializableExtra("list_value");
		            for(int i = 0; i < cobjs.length; i++){
		            	ProductConditionBean user = (ProductConditionBean)cobjs[i];
		                list_value.add(user);
		            }
					onRefresh(1);
				}
			} else if (intent.getAction().equals("productSearch")) {
				// A search keeps the current category code and replaces only the product name.
				REQUEST_TYPE = SEARCH;
				searchText = intent.getStringExtra("text");
				onRefresh(1);
			}
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();
	}
	@Override
	public void onLoadMore() {
		// No request is made once the last page is reached. Otherwise the page after the last one
		// the server reported is requested.
		if (!isLastPage) {
			onRefresh(current + 1);
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}
	@Override
	public void onDestroy() {

		// Pairs with the registerReceiver call in onCreate.
		mContext.unregisterReceiver(netChangedBroadcastReceiver);
		super.onDestroy();
	}

}
