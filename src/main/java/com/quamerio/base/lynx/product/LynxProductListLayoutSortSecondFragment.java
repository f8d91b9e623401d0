/*
 * Shows, as a grid, the child categories of one parent category whose code and name arrive in the
 * arguments. The first onResume posts the request, and later resumes reattach the adapter. When
 * the reply has items they fill the grid. When it has none, the fragment pushes the condition
 * fragment for the parent itself, flagged with isNoData. Tapping a cell pushes the condition
 * fragment for that child, forwarding fromPage and fromMore.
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

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowHomePageAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class LynxProductListLayoutSortSecondFragment extends AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener,
AppsHttpRequest.AppsHttpRequestListener, AppsShowHomePageAdapter.AppsShowHomePageAdapterListener, View.OnClickListener{

	private LynxProductListLayoutSortAdapter adapter;
	private String customizedTabId;
	private GridView grid;
	private FragmentActivity mContext;
	private List<ProductCategoryBean> list_category;

	private AppsEmptyView mAppsEmptyView;
	private boolean isload=false;

	private String fromPage;
	private String categoryCode;
	private String categoryName;

	public LynxProductListLayoutSortSecondFragment(){
		super();
	}

	@SuppressLint("ValidFragment")
	public LynxProductListLayoutSortSecondFragment(AppsRootFragment root,int containerId) {
		// Hands root and containerId to AppsNormalFragment.
		super(root,containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_home_page_base_lynx_product_sort, container, false);
		// Requires getLynxProductListFragmentInfo to return an object; this fragment has no
		// empty-id fallback.
		customizedTabId = MainTools.getLynxProductListFragmentInfo(mContext).getCustomizeTabId();
		serverUrL=AppsDataInfo.getInstance(mContext).getServer();

		initView(v);
		initListener();
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, LynxProductListLayoutSortSecondFragment.this);
		list_category=new ArrayList<ProductCategoryBean>();

		// Requires arguments to be set; any key that is missing simply yields null.
		categoryCode=getArguments().getString("categoryCode");
		fromPage=getArguments().getString("fromPage");
		categoryName=getArguments().getString("categoryName");

	}


	@Override
	public void onResume() {
		super.onResume();
		// The title is the parent name passed in, with no fallback string.
		setTitle(categoryName);
		//加载一次数据
		if(!isload){
			initData();
			isload=true;
		}else{
			// Reattaches the adapter from the first reply to a grid that may be new, without
			// sending the request again.
			grid.setAdapter(adapter);
		}

		super.showNavigationBar(true);
	}

	public void initView(View view)
	{
		grid=(GridView) view.findViewById(R.id.homepage_produt_sort_grid);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.homepage_produt_sort_emtyView);

	}
	public void initListener()
	{
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Guards taps on positions beyond the parsed list, including an empty list before
				// any reply.
				if(position<list_category.size()){
					LynxProductListLayoutConditionFragment fragment = new LynxProductListLayoutConditionFragment();
					Bundle bundle = new Bundle();

					bundle.putString("bigCategory", categoryCode);
					// Each child's own customizeTabId is sent, not this fragment's tab id, while
					// bigCategory stays the parent code from the arguments.
					bundle.putString("customizeTabId", list_category.get(position).getCustomizeTabId());
					bundle.putString("smallCategoryName", list_category.get(position).getItemName());
					bundle.putString("code",list_category.get(position).getCode());
					bundle.putString("projectId",list_category.get(position).getId());
					bundle.putString("fromPage",fromPage);
					// fromMore is passed through from this fragment's own arguments, and is null
					// if the caller did not set it.
					String fromMore=getArguments().getString("fromMore");
					bundle.putString("fromMore", fromMore);
					// A static field set before the push, so it holds for every
					// LynxProductListLayoutConditionFragment instance until it is changed
					// elsewhere.
					LynxProductListLayoutConditionFragment.isFromMore = 1;
					fragment.setArguments(bundle);
					navigationFragment.push(fragment, true);

				}
			}
		});

	}
	public void initData()
	{

		if(request == null){
			request =  new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("customizeTabId", customizedTabId);
		// categoryCode selects the parent whose children the server returns.
		params.put("categoryCode", categoryCode);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(serverUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabCategoryFromL1toL2.action");
		String url=stringBuffer.toString();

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

	private AppsHttpRequest request;

	private AppsLoadingDialog loginDialog;
	private Boolean mOpenCache;
	//http请求
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();

	}
	private String serverUrL;

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		Log.i("data--------",responseData);
		onCancelLoadingDialog();

		if(TextUtils.isEmpty(responseData)){
			return;
		}
		// As with the first-level reply, replies of 15 characters or fewer are parsed from an
		// empty string.
		String result = "";
		if(responseData.length()>15){
			result=MainTools.subString(responseData);
		}
		// The grid click handler indexes this same list, which keeps positions aligned with the
		// adapter.
		list_category = JSON.parseArray(result,ProductCategoryBean.class); 
		if(list_category!=null&&list_category.size()>0){
			// The adapter is created once, so reattaching it in onResume shows the first reply's
			// data.
			if(adapter==null){
				adapter=new LynxProductListLayoutSortAdapter(list_category, mContext);
			}
			grid.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else{
			// With no children, the fragment goes straight to the condition screen for the parent,
			// using its code, name and this fragment's tab id, and marks it isNoData.
			LynxProductListLayoutConditionFragment fragment = new LynxProductListLayoutConditionFragment();
			Bundle bundle = new Bundle();

			bundle.putString("bigCategory", categoryCode);
			bundle.putString("customizeTabId", customizedTabId);
			bundle.putString("smallCategoryName",categoryName);
			bundle.putString("fromPage",fromPage);
			String fromMore=getArguments().getString("fromMore");
			bundle.putString("fromMore", fromMore);
			bundle.putBoolean("isNoData", true);
			fragment.setArguments(bundle);
			navigationFragment.push(fragment, true);

		}
		if(list_category != null && list_category.size() > 0){
			grid.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}else{
			// The empty placeholder is also set in the no-data case, so it shows if the user
			// navigates back from the pushed screen.
			mAppsEmptyView.setVisibility(View.VISIBLE);
			grid.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyShow();
			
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
