/*
 * Loads product lists from the server one page at a time and shows them in a pull-to-refresh list,
 * with an empty view when nothing has loaded. onCreate reads the arguments into the request mode,
 * category codes and filters, then registers a receiver for "productList" and "productSearch"
 * broadcasts. onCreateView adds a choice button to the host navigation bar and creates the adapter
 * before initView wires the list. onRefresh(int) builds the request for the current mode and
 * merges each response into mPageInfoList, which the adapter shares. The `current` and
 * `isLastPage` fields drive paging, and item clicks open a product web view.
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

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.lynx.product.LynxProductListLayoutSearchFragment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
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

public class Home_PageBaseLynxProductsListFragment extends AppsRootFragment implements
		AppsRefreshListView.AppsRefreshListViewListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener {

	/**
	 * The hosting activity; onCreateView casts it to AppsFragmentActivity to reach the navigation
	 * bar.
	 */
	private Context mContext;

	private Button btn_choice;
	/**
	 * 商品列表的listView
	 */
	private AppsRefreshListView mListView;
	/**
	 * 商品列表的Adapter
	 */
	private LynxProductListLayout1Adapter mProductListAdapter;

	/**
	 * 服务器server地址
	 */
	private String ServerUrL;
	/**
	 * 加载进度框
	 */
	private AppsLoadingDialog loginDialog;
	/**
	 * Items gathered across all loaded pages and shared with the adapter; it is cleared only when
	 * a page-1 response arrives.
	 */
	private ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mPageInfoList;
	/**
	 * Created lazily on the first onRefresh call and reused for every later request.
	 */
	private AppsHttpRequest mProductRequest;
	/**
	 * 取得当前页
	 */
	private int current = 1;
	/**
	 * 判断当前是不是最后一页
	 */
	private boolean isLastPage;

	private AppsEmptyView mAppsEmptyView;
	/**
	 * Registered in onCreate and unregistered in onDestroy; handles the "productList" (sort) and
	 * "productSearch" actions.
	 */
	private ProductListBroadcastReceiver netChangedBroadcastReceiver;

	/** 请求类型 **/
	private int REQUEST_TYPE = 1;
	/** 排序 **/
	private int SORT = 2;
	/** 搜索 **/
	private int SEARCH = 3;
	/** 全部 **/
	private int CURRENT = 1;
	/**
	 * Set to an empty string when no argument is given; whether it is empty decides if sort
	 * broadcasts apply and what the choice button does.
	 */
	private String categoryCode;
	/**
	 * Sent as bigCateGoryCode in CURRENT mode, falling back to categoryCode when empty.
	 */
	private String categoryCode1;
	/**
	 * Null until onCreateView reads it from MainTools, unless a sort broadcast replaced it first.
	 */
	private String customizeTabId;
	private String categoryCode_Receiver;
	/**
	 * Attribute filters that onRefresh joins into the attributekey/attributeValue parameters in
	 * SORT mode.
	 */
	private ArrayList<ProductConditionBean> list_value = new ArrayList<ProductConditionBean>();

	/**
	 * Preferred title in onResume, except in search mode.
	 */
	private String smallCategoryName = null;
	private String bigCategoryName = null;

	/**
	 * The activity's navigation bar; mChoiceView is added to it here and must be removed in
	 * onDestroyView.
	 */
	private RelativeLayout navigationBarLayout;
	private View mChoiceView;
	private RelativeLayout.LayoutParams lp;
	private LinearLayout liner_search;
	private TextView tv_search;
	/**
	 * Search text from the last "productSearch" broadcast, sent as productName.
	 */
	private String text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		// fragmentInfo is inherited from AppsRootFragment; it is read later for the tab id, title
		// and layout.
		fragmentInfo = MainTools.getLynxProductListFragmentInfo(mContext);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mPageInfoList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		/** 判断是否筛选传过来的categoryCode **/
		if (getArguments() != null
				&& !TextUtils.isEmpty(getArguments().getString("categoryCode"))) {
			categoryCode = getArguments().getString("categoryCode");
			// Example: categoryCode "A" with bigCategory "B" gives categoryCode1 "B"; without
			// bigCategory both are "A".
			if (getArguments().getString("bigCategory") != null) {
				categoryCode1 = getArguments().getString("bigCategory");
			} else {
				categoryCode1 = getArguments().getString("categoryCode");
			}

		} else {
			categoryCode = "";
		}

		// Together with the check at 153, this sets REQUEST_TYPE to 2 (SORT) and copies list_value
		// whenever arguments exist at all; only "REGUST_TYPEs" at 163 returns it to 1, and without
		// arguments it stays 1.
		if (getArguments() != null && getArguments().getString("fromMore") != null
				) {
			REQUEST_TYPE = 2;
			list_value.clear();
			if (getArguments().getSerializable("list_value") != null) {
				// Unchecked cast: the serializable must really be an ArrayList of
				// ProductConditionBean, or a ClassCastException is thrown here.
				list_value.addAll((ArrayList<ProductConditionBean>) getArguments()
						.getSerializable("list_value"));
			}
		}

		// 获取二级分类 名称
		if (getArguments() != null
				&& getArguments().getString("smallCategoryName") != null) {
			smallCategoryName = getArguments().getString("smallCategoryName");
			Log.v("smallCategoryName", smallCategoryName);
		}
		if (getArguments() != null
				&& getArguments().getString("bigCategoryName") != null) {
			bigCategoryName = getArguments().getString("bigCategoryName");
			Log.v("bigCategoryName", bigCategoryName);
		}

		if (getArguments() != null && getArguments().getString("fromMore") == null
				) {
			REQUEST_TYPE = 2;
			list_value.clear();
			if (getArguments().getSerializable("list_value") != null) {
				list_value.addAll((ArrayList<ProductConditionBean>) getArguments()
						.getSerializable("list_value"));
			}
		}

		if (getArguments() != null && getArguments().getString("REGUST_TYPEs") != null) {
			REQUEST_TYPE = 1;
		}

		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("productList");
		filter.addAction("productSearch");
		netChangedBroadcastReceiver = new ProductListBroadcastReceiver();
		// On API 33 and above the receiver is registered as not exported, so only broadcasts from
		// this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(netChangedBroadcastReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(netChangedBroadcastReceiver, filter);
		}
	}

	@Override
	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxiniormation_products_view, container, false);
		// On first creation the tab id comes from MainTools; when the view is recreated, the
		// existing value, possibly set by a broadcast, is copied back into fragmentInfo.
		if (TextUtils.isEmpty(customizeTabId)) {
			customizeTabId = MainTools.getLynxProductListFragmentInfo(mContext)
					.getCustomizeTabId();
		} else {
			fragmentInfo.setCustomizeTabId(customizeTabId);
		}

		/** BottomNavigationBarLayout **/
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		navigationBarLayout = (RelativeLayout) activity.appsFragmentGetNavigationView();
		mChoiceView = inflater.inflate(
				R.layout.fragment_tabs_lynxproductlist_layout1_choice, null);
		// Each onCreateView adds a new choice view to the shared bar, so onDestroyView has to
		// remove it or copies would pile up.
		navigationBarLayout.addView(mChoiceView, lp);
		btn_choice = (Button) mChoiceView.findViewById(R.id.button);

		// The adapter must exist before initView, which attaches it to the list and starts the
		// first refresh.
		mProductListAdapter = new LynxProductListLayout1Adapter(mPageInfoList,
				mContext);
		initView(view);
		return view;
	}

	/**
	 * Builds the parameters for the current REQUEST_TYPE and posts them. All three modes use the
	 * same endpoint path and differ only in the parameters they add. mycurrent is the page number
	 * wanted; page 1 replaces the list.
	 */
	protected void onRefresh(final int mycurrent) {
		if (mProductRequest == null) {
			mProductRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);// customizeTabId
		params.put("current", String.valueOf(mycurrent));// 当前页
		params.put("jsoncallback", "vzmappcallback");
		params.put("status", "2");
		params.put("isGroup", "1");
		String SecordtUrl = "";
		StringBuffer stringBuffer = new StringBuffer();
		if (REQUEST_TYPE == SORT) {

			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductListByCategory" + ".action");
			SecordtUrl = stringBuffer + "";
			StringBuffer key = new StringBuffer();
			StringBuffer value = new StringBuffer();
			// Joins non-empty filters with commas, sending "@" for the value 全部. Example: (color,
			// red) and (size, 全部) give key "color,size" and value "red,@".
			for (int i = 0; i < list_value.size(); i++) {
				if (i != list_value.size() - 1) {
					if (!TextUtils.isEmpty(list_value.get(i).getAttributeValue())) {
						if (list_value.get(i).getAttributeValue().trim()
								.equalsIgnoreCase("全部")) {
							key.append(list_value.get(i).getAttributeKey())
									.append(",");
							value.append("@").append(",");
						} else {
							key.append(list_value.get(i).getAttributeKey())
									.append(",");
							value.append(list_value.get(i).getAttributeValue())
									.append(",");
						}
					}

				} else {
					if (!TextUtils.isEmpty(list_value.get(i).getAttributeValue())) {
						if (list_value.get(i).getAttributeValue().trim()
								.equalsIgnoreCase("全部")) {
							key.append(list_value.get(i).getAttributeKey());
							value.append("@");
						} else {
							key.append(list_value.get(i).getAttributeKey());
							value.append(list_value.get(i).getAttributeValue());
						}
					}

				}
			}
			// Attribute parameters are sent only when at least one filter had a non-empty value.
			if (!value.toString().trim().equalsIgnoreCase("")) {
				params.put("attributekey", key.toString());
				params.put("attributeValue", value.toString());
			}
			params.put("categoryCode", categoryCode);// categoryCode分类

		} else if (REQUEST_TYPE == CURRENT) {
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductListByCategory" + ".action");
			SecordtUrl = stringBuffer + "";
			params.put("bigCateGoryCode", TextUtils.isEmpty(categoryCode1) ? categoryCode
					: categoryCode1);// categoryCode分类
			params.put("isGroup", "1");
		} else if (REQUEST_TYPE == SEARCH) {
			params.put("productName", text);
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getZXProductListByCategory" + ".action");
			SecordtUrl = stringBuffer + "";
			params.put("isGroup", "1");
		}

		mProductRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(AppsHttpRequest request,
					String action, String responseData) {
				// Both loading states are stopped because either a pull-down or a load-more may
				// have started this request.
				mListView.stopLoadMore();
				mListView.stopRefresh();
				onCancelLoadingDialog();
				// An empty response leaves the list and the visibility untouched.
				if (TextUtils.isEmpty(responseData))
					return;
				Log.i("data---123--------", "responseData" + responseData);
				try {
					JSONObject jsonObject = MainTools
							.subStringToJSONObject(responseData);
					SpecialPhotoInfoTabVO vo = SpecialPhotoInfoTabVO
							.createFromJSON(jsonObject);
						if (vo != null) {
							// The page number reported by the server; onLoadMore asks for current
							// + 1.
							current = vo.getCurrent();
							if (vo.getPageInfoList() != null) {
								// A page-1 response replaces the old items, while later pages are
								// appended.
								if (mycurrent == 1) {
									mPageInfoList.clear();
									mProductListAdapter.notifyDataSetChanged();
								}
								if (vo.getPageInfoList() != null
										&& vo.getPageInfoList().size() > 0) {
									mPageInfoList.addAll(vo.getPageInfoList());
								}

							}

							if (mPageInfoList.size() > 0) {
								mProductListAdapter.setCount(mPageInfoList);
							}
							// This is the last page once the gathered items reach the server's
							// total. Example: with a total of 25 and pages of 10, 10 and 20 leave
							// load-more enabled, and 25 marks the last page.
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

				// Runs even after a parse exception, so the empty view reflects whatever is held
				// now.
				if (mPageInfoList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyShow();
				}
			}

			// On failure, items already loaded stay visible; the no-network message shows only
			// when nothing is held.
			@Override
			public void httpRequestDidFail(AppsHttpRequest request,
					String action) {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				onCancelLoadingDialog();
				if (mPageInfoList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mAppsEmptyView.setNotNetShow();
				}
			}
		}, SecordtUrl, params);
	}

	/**
	 * Configures the list, with load-more off until a response shows more pages, and requests the
	 * first load through autoRefresh.
	 */
	public void initView(View view) {
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		/**
		 * 找到listview
		 */
		mListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		/**
		 * 设置当前能否上拉
		 */
		mListView.setPullLoadEnable(false);
		/**
		 * 设置当前能否下拉
		 */
		mListView.setPullRefreshEnable(true);
		/**
		 * 设置Listview Item的监听
		 */
		mListView.setOnItemClickListener(this);
		/**
		 * 设置listtview的item
		 */
		mListView.setDividerHeight(0);
		/**
		 * 设置适配器
		 */
		mListView.setAdapter(mProductListAdapter);
		/**
		 * 设置下拉，上啦的监听
		 */
		mListView.setRefreshListViewListener(this);
		/**
		 * 加载数据
		 */
		mListView.autoRefresh();

		btn_choice.setBackgroundResource(R.drawable.right_meun);

		liner_search = (LinearLayout) view.findViewById(R.id.liner_search);
		// The search bar is shown only when the fragment was opened with a "fromMore" argument.
		if (getArguments() != null && getArguments().getString("fromMore") != null
				) {

			liner_search.setVisibility(View.VISIBLE);
		} else {
			liner_search.setVisibility(View.GONE);

		}
		liner_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records in the static MainTools.ISFromRootProductList whether this fragment is
				// the navigation root before pushing the search fragment.
				if (isRoot()) {
					MainTools.ISFromRootProductList = true;
				} else {
					MainTools.ISFromRootProductList = false;
				}
				LynxProductListLayoutSearchFragment fragment = new LynxProductListLayoutSearchFragment();
				navigationFragment.push(fragment, true);
			}
		});

		btn_choice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Three cases: with no category it pushes the sort fragment with the tab id; with
				// "fromMore" equal to "fromMore" it pops two fragments; otherwise it pops one.
				if (TextUtils.isEmpty(categoryCode)) {
					MainTools.ISFromRootProductList = true;// 如果为全部的时候就打上标记
					Log.v("1111111111", "Home_PageBaseLynxProductsListFragment");
					LynxProductListLayoutSortFragment fragment = new LynxProductListLayoutSortFragment();
					Bundle bundle = new Bundle();
					bundle.putString("customizetabId", fragmentInfo.getCustomizeTabId());// 点击排序的时候传入id
					fragment.setArguments(bundle);
					navigationFragment.push(fragment, true);
				} else if (getArguments() != null &&
						getArguments().getString("fromMore")!=null&&
						getArguments().getString("fromMore").equals("fromMore")) {
					navigationFragment.pop(2);
				}else{
					MainTools.ISFromRootProductList = false;// 进入子栏目没有全部
					navigationFragment.pop(1);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		try {
			// The bounds and null checks skip clicks on rows that have no matching item with an
			// id.
			if (mPageInfoList != null && position<mPageInfoList.size() && mPageInfoList.get(position) != null
					&& mPageInfoList.get(position).getId() != null) {
				AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
				fragmentInfo.setCustomizeTabId(this.fragmentInfo
						.getCustomizeTabId());
				fragmentInfo.setTitle(mContext.getResources().getString(
						R.string.micromall_products));
				fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
				fragmentInfo.setLayout(this.fragmentInfo.getLayout());
				// The product id is added to a detail page URL, which is passed as the "url"
				// argument to a VZHBWebView that is pushed as the next fragment.
				String id1 = mPageInfoList.get(position).getId();
				String url = "http://www.shop.example/HybridH5/productDetail.html?productId="+id1;
				Bundle bundle =  new Bundle();
				bundle.putSerializable("url", url);
				VZHBWebView webViewFragment = new  VZHBWebView ();
				webViewFragment.setArguments(bundle);
				navigationFragment.pushNext(webViewFragment,true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pull-to-refresh always reloads from page 1.
	 */
	@Override
	public void onRefresh() {
		onRefresh(1);
	}

	/**
	 * 订阅广播
	 */
	class ProductListBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A sort applies only when the fragment was opened on a category. It switches to SORT
			// and replaces the category, tab id and filters, then reloads page 1.
			if ("productList".equals(intent.getAction())) {// 排序
				if (!TextUtils.isEmpty(categoryCode)) {
					REQUEST_TYPE = SORT;
					categoryCode = intent.getStringExtra("categoryCode");
					customizeTabId = intent.getStringExtra("customizeTabId");
					list_value.clear();
					Object extra = intent.getSerializableExtra("list_value");
					// The filter extra is accepted only as an Object[]; elements that are not
					// ProductConditionBean are skipped, and list_value stays empty otherwise.
					if (extra instanceof Object[]) {
						Object[] cobjs = (Object[]) extra;
						for (int i = 0; i < cobjs.length; i++) {
							if (cobjs[i] instanceof ProductConditionBean) {
								ProductConditionBean user = (ProductConditionBean) cobjs[i];
								list_value.add(user);
							}
						}
					}
					onRefresh(1);
				}

			} else if ("productSearch".equals(intent.getAction())) {// 搜索
				// Search mode stays in effect until a later "productList" broadcast changes it.
				REQUEST_TYPE = SEARCH;
				text = intent.getStringExtra("text");
				onRefresh(1);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		super.showNavigationBar(true);
		btn_choice.setVisibility(View.GONE);

		// Title priority: smallCategoryName unless in search mode (3), then bigCategoryName, then
		// the fragmentInfo title, then the default string.
		if (smallCategoryName != null && REQUEST_TYPE != 3) {
			setTitle(smallCategoryName);
			Log.v("set----smallCategoryName", smallCategoryName);
		} else if (!TextUtils.isEmpty(bigCategoryName)) {
			setTitle(bigCategoryName);
			Log.v("set----bigCategoryName", bigCategoryName);
		} else if (fragmentInfo != null
				&& !TextUtils.isEmpty(fragmentInfo.getTitle())) {
			setTitle(fragmentInfo.getTitle());
			Log.v("fragmentInfo.getTitle()", fragmentInfo.getTitle());
		} else {
			setTitle(mContext.getResources().getString(
					R.string.micromall_products));
			Log.v("micromall_products",
					mContext.getResources().getString(R.string.micromall_products));
		}
		// When items are already held, the adapter and paging state are restored without a network
		// call; an empty list reloads page 1.
		if (mPageInfoList != null && mPageInfoList.size() > 0) {
			if (mPageInfoList.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				mProductListAdapter.setCount(mPageInfoList);
				if (isLastPage) {
					mListView.setIsLastPage(true);
				} else {
					mListView.setIsLastPage(false);
					mListView.setPullLoadEnable(true);
				}
			} else {// 选取不到数据，就卸载创建网络连接
				onRefresh();
			}
		} else {
			onRefresh();
		}

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more does nothing after the last page; otherwise it requests the page after the
		// server-reported one.
		if (!isLastPage) {
			onRefresh(current + 1);
		}
	}

	@Override
	public void onDestroyView() {
		// Removes the choice view added in onCreateView, since the bar belongs to the activity and
		// outlives this view.
		navigationBarLayout.removeView(mChoiceView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; skipping it would leave the receiver registered
		// on the activity.
		mContext.unregisterReceiver(netChangedBroadcastReceiver);
		super.onDestroy();
	}
}
