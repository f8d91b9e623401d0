/*
 * Shows a two-pane category browser: a left list of first-level product categories and a right
 * grid with the second-level categories of the chosen entry. onCreate captures the activity,
 * loading dialog, fragment info and arguments. onCreateView resolves the tab id and server address
 * and wires the views. The first onResume posts the first-level request, and later resumes
 * reattach the existing adapters. Both replies arrive in httpRequestDidFinish, which tells them
 * apart by the action string: a first-level reply fills the left list and at once requests the
 * children of its first entry, and any other reply fills the grid. Tapping a grid cell pushes a
 * product list fragment carrying both category codes.
 */
package com.quamerio.base.lynx.product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowHomePageAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for its own loading dialog and for both HTTP requests, so one callback pair serves the
 * first-level and second-level requests alike.
 */
@SuppressLint("ValidFragment")
public class LynxProductListLayoutSortFragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener,
AppsHttpRequest.AppsHttpRequestListener, AppsShowHomePageAdapter.AppsShowHomePageAdapterListener, View.OnClickListener{
	private static final String TAG = LynxProductListLayoutSortFragment.class.getSimpleName();

	/**
	 * @Fields adapter : 左侧分类适配器
	 */
	private LynxProductListLayoutLeftSortAdapter adapter;

	/**
	 * @Fields rightAdapter : 右侧显示适配器
	 */
	private LynxProductListLayoutSortAdapter rightAdapter;

	/**
	 * @Fields customizedTabId : 模块id
	 */
	private String customizedTabId;

	/**
	 * @Fields grid : 右侧显示网格控件
	 */
	private GridView grid;

	/**
	 * @Fields mContext : 上下文
	 */
	private FragmentActivity mContext;

	/**
	 * @Fields homepage_produt_sort_left : 左侧分类列表控件
	 */
	private ListView homepage_produt_sort_left;

	/**
	 * @Fields list_category : 左侧分类数据
	 */
	private List<ProductCategoryBean> list_category;

	/**
	 * @Fields right_list_category : 右侧分类数据
	 */
	private List<ProductCategoryBean> right_list_category;

	private AppsEmptyView mAppsEmptyView;

	/**
	 * Guards onResume so the first-level request is posted once per fragment instance; later
	 * resumes only reattach adapters.
	 */
	private boolean isload=false;

	/**
	 * @Fields 标示 其他页面跳入首页 产品列表标示
	 */
	private String fromPage;

	private LinearLayout data_view;

	public LynxProductListLayoutSortFragment(){
		super();
	}

	@SuppressLint("ValidFragment")
	public LynxProductListLayoutSortFragment(AppsRootFragment root,int containerId) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_home_page_base_lynx_product_sort, container, false);
		// With no fragment info, the tab id falls back to an empty string, which is still sent as
		// customizeTabId in every request.
		AppsFragmentInfo  mAppsFragmentInfo= MainTools.getLynxProductListFragmentInfo(mContext);
		if(mAppsFragmentInfo==null){
			customizedTabId="";
		}else{
			customizedTabId = MainTools.getLynxProductListFragmentInfo(mContext).getCustomizeTabId();

		}
		// Every request URL is built from serverUrL, so it must be set here, before onResume calls
		// initData.
		serverUrL=AppsDataInfo.getInstance(mContext).getServer();

		initView(v);
		initListener();
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreateView reads mContext, which works because onCreate runs before onCreateView in
		// the fragment lifecycle.
		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, LynxProductListLayoutSortFragment.this);
		this.fragmentInfo = MainTools.getLynxProductListFragmentInfo(mContext);
		list_category=new ArrayList<ProductCategoryBean>();


		// fromPage stays null when there are no arguments or when the key is absent.
		if(getArguments()!=null&&getArguments().getString("fromPage")!=null){
			fromPage=getArguments().getString("fromPage");
		}else{
			fromPage=null;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// The configured tab title wins, and the generic product-category string is used only when
		// there is no info or its title is empty.
		if (this.fragmentInfo != null && !TextUtils.isEmpty(this.fragmentInfo.getTitle())) {
			setTitle(this.fragmentInfo.getTitle());
		} else {
			setTitle(mContext.getResources().getString(R.string.product_cata));
		}
		//加载一次数据
		if(!isload){
			initData();
			isload=true;
		}else{
			homepage_produt_sort_left.setAdapter(adapter);
			grid.setAdapter(rightAdapter);
		}

		super.showNavigationBar(true);
	}

	public void initView(View view)
	{

		data_view = (LinearLayout) view.findViewById(R.id.data_view);
		homepage_produt_sort_left=(ListView) view.findViewById(R.id.homepage_produt_sort_left);
		grid=(GridView) view.findViewById(R.id.homepage_produt_sort_grid);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.homepage_produt_sort_emtyView);



	}
	public void initListener()
	{
		homepage_produt_sort_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Marks the tapped row in the adapter, and the notify call redraws the list so the
				// highlight appears.
				adapter.selectItem(position);
				adapter.notifyDataSetChanged();

				// Created lazily and shared with the automatic second-level request in
				// httpRequestDidFinish.
				if(rightRequest==null){
					rightRequest=new AppsHttpRequest(mContext);
				}
				currentProductCategory=list_category.get(position);
				// A category without a code sends no request, so the grid keeps showing the
				// previous category's children.
				if(currentProductCategory!=null&&currentProductCategory.getCode()!=null){
					Map<String ,String> params=new HashMap<String,String>();
					params.put("customizeTabId", customizedTabId);
					params.put("categoryCode", currentProductCategory.getCode());
					params.put("jsoncallback", "vzmappcallback");

					StringBuffer stringBuffer=new StringBuffer();
					stringBuffer.append(serverUrL);
					stringBuffer.append("/");
					stringBuffer.append("wc_mg");
					stringBuffer.append("/");
					stringBuffer.append("tabs_getPhotoInfoTabCategoryFromL1toL2.action");

					String url=stringBuffer.toString();
					rightRequest.post(LynxProductListLayoutSortFragment.this, url, params);
				}
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The bounds check matters because the grid may hold no data yet, or may hold
				// fewer rows than the tapped position.
				if(right_list_category!=null&&position<right_list_category.size()){
					try {
						// If no left row was tapped, the grid shows the children of the first
						// category, loaded automatically, so index 0 is the correct parent code.
						if(currentProductCategory==null){
							currentProductCategory=list_category.get(0);
						}

						Home_PageBaseLynxProductsListFragment fragment = new Home_PageBaseLynxProductsListFragment();
						Bundle bundle = new Bundle();
						bundle.putString("smallCategoryName", right_list_category.get(position).getItemName());
						bundle.putString("bigCategory",currentProductCategory.getCode());
						bundle.putString("customizeTabId", customizedTabId);
						bundle.putString("categoryCode",right_list_category.get(position).getCode());
					
						bundle.putString("fromMore", "fromMore");
						// The pushed fragment receives the parent code as bigCategory and the
						// tapped child's code as categoryCode, along with fixed fromMore and
						// REGUST_TYPE markers.
						bundle.putString("REGUST_TYPE", "2");
						fragment.setArguments(bundle);
						navigationFragment.push(fragment, true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}
	private ProductCategoryBean currentProductCategory;
	/**
	 * Posts the first-level request for the current tab and shows the loading dialog, which either
	 * HTTP callback dismisses.
	 */
	public void initData()
	{

		if(request == null){
			request =  new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizedTabId);
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(serverUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabCategory.action");
		String url = stringBuffer.toString();

		if(loginDialog!=null){
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, url, params);

	}
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	/**
	 * Two separate request objects, one for the first level and one for the second, so each post
	 * keeps its own request.
	 */
	private AppsHttpRequest request;
	private AppsHttpRequest rightRequest;
	private AppsLoadingDialog loginDialog;
	private Boolean mOpenCache;
	//http请求
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// A failure only dismisses the dialog and leaves the views as they were.
		onCancelLoadingDialog();

	}
	private String serverUrL;
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		Log.i(TAG, "httpRequestDidFinish responseData="+responseData);
		onCancelLoadingDialog();

		// An empty reply returns before any view changes, so the empty view is not shown in that
		// case.
		if(TextUtils.isEmpty(responseData)){
			return;
		}
		// Only the reply to the first-level category request is treated as the left-hand
		// category list; every other finished request, including the second-level lookup, falls to
		// the else branch below.
		if(action.equals(serverUrL+"/wc_mg/tabs_getPhotoInfoTabCategory.action")){
			String result = "";

			// A reply of 15 characters or fewer skips MainTools.subString and is parsed from an
			// empty string.
			if(responseData.length()>15){
				result=MainTools.subString(responseData);
			}
			list_category = JSON.parseArray(result,ProductCategoryBean.class); 
			if(list_category!=null&&list_category.size()>0){
				// The left adapter is built only on the first non-empty reply.
				if(adapter==null){
					adapter=new LynxProductListLayoutLeftSortAdapter(list_category, mContext);
				}
				homepage_produt_sort_left.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				Log.i("list_category--------",""+list_category.toString());
				Log.i("list_category--------",""+list_category.size());

			}
			// Preloads the grid with the children of the first category, so the grid is filled
			// before any tap.
			if(list_category != null && list_category.size() > 0){
				data_view.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				if(rightRequest==null){
					rightRequest=new AppsHttpRequest(mContext);
				}
				Map<String ,String> params=new HashMap<String,String>();
				params.put("customizeTabId", customizedTabId);
				params.put("categoryCode", list_category.get(0).getCode());
				params.put("jsoncallback", "vzmappcallback");

				StringBuffer stringBuffer=new StringBuffer();
				stringBuffer.append(serverUrL);
				stringBuffer.append("/");
				stringBuffer.append("wc_mg");
				stringBuffer.append("/");
				stringBuffer.append("tabs_getPhotoInfoTabCategoryFromL1toL2.action");

				String url=stringBuffer.toString();
				rightRequest.post(this, url, params);
			}else{
				// A null or empty first-level result hides the data area and shows the empty
				// placeholder instead.
				mAppsEmptyView.setVisibility(View.VISIBLE);
				data_view.setVisibility(View.GONE);
				mAppsEmptyView.setEmptyShow();
				
			}
		}else{
			String result = "";

			if(responseData.length()>15){
				result=MainTools.subString(responseData);
			}
			// right_list_category is also the list the grid click handler indexes, so it must
			// match the adapter built from it.
			right_list_category = JSON.parseArray(result,ProductCategoryBean.class); 
			if(right_list_category!=null&&right_list_category.size()>0){
				// A new adapter is built for each second-level reply; a null or empty result
				// leaves the previous grid adapter in place.
				rightAdapter=new LynxProductListLayoutSortAdapter(right_list_category, mContext);
				grid.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();

			}

		}
	}

	@Override
	public void didClick(View paramView, int paramInt) {

	}
	public void onClick(View v) {
		switch (v.getId())
		{

			default:
				break;
		}

	}

}
