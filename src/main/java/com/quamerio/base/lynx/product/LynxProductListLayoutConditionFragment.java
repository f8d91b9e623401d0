/*
 * Shows the filter attributes of one product category as an expandable list, loads them from the
 * server, and passes the chosen filters on to the product list fragment. onCreate reads the
 * arguments. When "isNoData" is set, it replaces this fragment with the product list straight
 * away. onResume builds the adapter and sends the request only once, guarded by isload.
 * httpRequestDidFinish parses the reply into list_category and puts an "all" option in front of
 * each attribute's values. It then either fills the adapter or, when no attributes come back,
 * broadcasts an empty filter and switches to the product list after 100 ms. The confirm button
 * pairs each attribute key with its first chosen value, or with "全部", and pushes the product list
 * with those pairs.
 */
package com.quamerio.base.lynx.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowHomePageAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.ProductConditionBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint check is suppressed because the second constructor takes arguments, and the framework
 * re-creates fragments only through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class LynxProductListLayoutConditionFragment extends AppsRootFragment  implements AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener,AppsShowHomePageAdapter.AppsShowHomePageAdapterListener,View.OnClickListener {
	/**
	 * Created on the first resume and kept, so later resumes attach the same adapter and its
	 * selections to the newly created list view.
	 */
	private LynxProductListLayout1ConditionAdapter adapter_ex;
	private AppsEmptyView mAppsEmptyView;//请求数据异常的布局
	private ExpandableListView listview;
	private AppsHttpRequest request;
	private FragmentActivity mContext;
	private String projectId;
	private String code;//目录下产品的编码
	private String customizedTabId;
	private String serverUrL;
	private AppsLoadingDialog loginDialog;
	/**
	 * Filled from the parsed reply. Its indexes must line up with the per-attribute selection
	 * lists that adapter_ex.getList_Value() returns, because onClick reads both with the same
	 * index.
	 */
	private List<ProductConditionBean> list_category;//选择产品筛选的属性集合
	private Button condition_btn_sure,condition_btn_cancell;
	private Boolean mOpenCache;
	/**
	 * Static, so every instance shares it. While it is 0 and no attributes are loaded, onResume
	 * pops this fragment, and onDestroyView puts it back to 0.
	 */
	public static int  isFromMore=0;
	private String fromPage;//来源页面
	private String smallCategoryName;//目录的名称
	/**
	 * Set after the first initData call so the attribute request is sent once per fragment
	 * instance.
	 */
	private boolean isload=false;
	
	public LynxProductListLayoutConditionFragment() {
		super();
	}

	public LynxProductListLayoutConditionFragment(
			AppsFragmentActivity paramAppsFragmentActivity, int containerId) {
		super(paramAppsFragmentActivity, containerId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		View  view=inflater.inflate(R.layout.fragment_base_lynx_products_conditon_view, container,
				false);		
		// mContext has to be set already; onCreate does that before the framework calls
		// onCreateView. initData needs serverUrL, and it runs from onResume, which comes after
		// this method.
		serverUrL=AppsDataInfo.getInstance(mContext).getServer();
		initView(view);
		initListener();
		return view;
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Must be set first, because the dialog, the config read and onCreateView all use the
    	// activity.
    	mContext=getActivity();
    	mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", Boolean.valueOf(false), 2);
		loginDialog=new  AppsLoadingDialog(mContext, R.style.LoadingDialog, LynxProductListLayoutConditionFragment.this);
		list_category=new ArrayList<ProductConditionBean>();
		// All arguments are read from getArguments(), which must not be null for this fragment.
		projectId=getArguments().getString("projectId");
		customizedTabId=getArguments().getString("customizeTabId");
		projectId=getArguments().getString("projectId");
		code=getArguments().getString("code");
		fromPage=getArguments().getString("fromPage");
		smallCategoryName=getArguments().getString("smallCategoryName");
		// With no attributes known in advance, this fragment pops itself and pushes the product
		// list with only bigCategory, customizeTabId and fromMore. No category code or filters are
		// passed on.
		if(getArguments().getBoolean("isNoData")){//侧边栏没有属性则直接跳过属性页面
			navigationFragment.pop();
			Home_PageBaseLynxProductsListFragment mHome_PageBaseLynxProductsListFragment=null;
			mHome_PageBaseLynxProductsListFragment=new Home_PageBaseLynxProductsListFragment();
			Bundle bundle=new Bundle();
			bundle.putString("bigCategory", getArguments().getString("bigCategory"));
			bundle.putString("customizeTabId", customizedTabId);
			bundle.putString("fromMore", getArguments().getString("fromMore"));
			mHome_PageBaseLynxProductsListFragment.setArguments(bundle);
			navigationFragment.push(mHome_PageBaseLynxProductsListFragment, true);
		}
    }
    @Override
   public void onResume() {
    	super.onResume();
    	// list_category is still the empty list from onCreate on the first resume, so this pop
    	// happens whenever isFromMore is 0. The rest of onResume still runs after it.
    	if(isFromMore==0&&list_category.size()<=0){
    		navigationFragment.pop(); 	
    	}
    	
    	setTitle(smallCategoryName);
    	// The first resume creates the adapter and starts loading. Later resumes only rebind the
    	// kept adapter to the current list view.
    	if(!isload){
    		adapter_ex=new LynxProductListLayout1ConditionAdapter(mContext, listview);
			listview.setAdapter(adapter_ex);
			initData();
			isload=true;
    	}else{
    		listview.setAdapter(adapter_ex);
    	}
    	super.showNavigationBar(true);
    }
	/****
	 * 获取控件
	 * @param view
	 */
	public void initView(View view){
		
		listview=(ExpandableListView) view.findViewById(R.id.expandablelist);
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.homepage_produt_sort_emtyView);
		condition_btn_sure=(Button) view.findViewById(R.id.condition_btn_sure);
		condition_btn_cancell=(Button) view.findViewById(R.id.condition_btn_cancell);
	    
		
	}
	
	public void initListener(){
		condition_btn_sure.setOnClickListener(this);
		condition_btn_cancell.setOnClickListener(this);
	}
	
	@Override
	public void onDestroyView() {
		if (isFromMore != 0) {
			isFromMore = 0;
		}
		super.onDestroyView();
	}

	/**
	 * Sends a POST to <server>/wc_mg/tabs_getProductAttribute.action with the tab id, project id,
	 * category code and a jsoncallback name. The AppsHttpRequest is created once and reused. The
	 * reply arrives in httpRequestDidFinish or httpRequestDidFail, and both of them close the
	 * loading dialog.
	 */
	public void initData(){
		if(request==null){
		 request=new AppsHttpRequest(mContext);
		}
		Map<String,String >params=new HashMap<String,String>();
		params.put("customizeTabId", customizedTabId);
		params.put("projectId", projectId);
		params.put("jsoncallback","vzmappcallback");
		params.put("code", code);
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(serverUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getProductAttribute.action");
		String url=stringBuffer.toString();
		if(loginDialog!=null){
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));	
		}
		
		request.post(LynxProductListLayoutConditionFragment.this, url, params);
	}

	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
		
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request,String action) {
		onCancelLoadingDialog();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		Log.i("data--------", responseData);
		onCancelLoadingDialog();
		// An empty reply stops here. Unlike an empty attribute list, it does not lead to the
		// product list.
		if(TextUtils.isEmpty(responseData)){
			return ;
		}
		String result="";
	    // Replies of 15 characters or fewer are not unwrapped. result stays "", which does not
	    // parse into a list and ends up as an empty list below.
	    if (responseData.length()>15) {
			result=MainTools.subString(responseData);
		}
	   
	    // Parse errors are swallowed and list_category keeps its old value. A null result is
	    // replaced by an empty list just below.
	    try {
		list_category=JSON.parseArray(result,ProductConditionBean.class);
	    } catch (Exception e) {
		}
		if(list_category==null){
			list_category=new ArrayList<ProductConditionBean>();
		}
		// Puts "全部" in front as the first comma-separated entry of each attribute's value string,
		// so "Red,Blue" becomes "全部,Red,Blue".
		if(list_category!=null&&list_category.size()>0){
			for(int i=0;i<list_category.size();i++){
				ProductConditionBean bean=list_category.get(i);
				String value="全部,"+list_category.get(i).getAttributeValue();
				bean.setAttributeValue(value);
				list_category.set(i, bean);
			}
			 adapter_ex.setData(list_category);
			 adapter_ex.notifyDataSetChanged();
		}
		
		if(list_category.size()>0){
			listview.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}else{
			 // With no attributes, this broadcasts action "productList" with an empty value array,
			 // the tab id and the category code. It then hides the list, the empty view and both
			 // buttons while the delayed swap runs.
			 Intent intent = new Intent();
		      List list2=new ArrayList();
	      intent.putExtra("list_value",list2.toArray());
	      intent.putExtra("customizeTabId", customizedTabId);
	      intent.putExtra("categoryCode", code);
	      intent.setAction("productList");
	      mContext.sendBroadcast(intent);
	      // The Handler posts to the calling thread's looper. After 100 ms it pops this fragment
	      // and pushes the product list with the category name, code, tab id, bigCategory and
	      // fromMore.
	      new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
						navigationFragment.pop();
						Home_PageBaseLynxProductsListFragment mHome_PageBaseLynxProductsListFragment=null;
						mHome_PageBaseLynxProductsListFragment=new Home_PageBaseLynxProductsListFragment();
						Bundle bundle=new Bundle();
						bundle.putString("smallCategoryName", smallCategoryName);
						bundle.putString("bigCategory", getArguments().getString("bigCategory"));
						bundle.putString("customizeTabId", customizedTabId);
						bundle.putString("categoryCode", code);
						bundle.putString("fromMore", getArguments().getString("fromMore"));
						mHome_PageBaseLynxProductsListFragment.setArguments(bundle);
						navigationFragment.push(mHome_PageBaseLynxProductsListFragment, true);
				}
			}, 100L);
	      condition_btn_sure.setVisibility(View.GONE);
	      condition_btn_cancell.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
		}

		
	}

	@Override
	public void didClick(View view, int position) {
		
	}

	@Override
	public void onClick(View arg0) {
		// Cancel just pops this fragment. Confirm collects one value per attribute.
		int Lid = arg0.getId();
		switch (Lid) {
		case R.id.condition_btn_cancell:
			navigationFragment.pop();
			break;
		case R.id.condition_btn_sure:
			// Needs at least list_category.size() entries, because the loop below reads
			// list.get(i) for every attribute. An empty list only shows a toast asking the user to
			// choose attributes.
			List<List<String>> list=adapter_ex.getList_Value();
			if (list.size()<=0) {
				Toast.makeText(mContext, "亲！请先选择产品属性!", Toast.LENGTH_SHORT).show();
			} else {
				 ArrayList <ProductConditionBean>list_value=new ArrayList<ProductConditionBean>();
					 for(int i=0;i<list_category.size();i++){
					 String value;
					 // A null or empty selection becomes "全部". Otherwise only the first chosen
					 // string is used, so picking "Red" and "Blue" gives "Red".
					 if(list.get(i)!=null&&list.get(i).size()>0){
						 value=list.get(i).get(0);
						 
					 }else{
						 value="全部";
					 }
					 ProductConditionBean bean=new ProductConditionBean();
					 bean.setAttributeKey(list_category.get(i).getAttributeKey());
					 bean.setAttributeValue(value);
					 list_value.add(bean);
				 }
				 	// The filters go to the product list as a serializable ArrayList under
				 	// "list_value", together with REGUST_TYPE "2". pushNext is used here, while
				 	// the other paths use push.
				 	Home_PageBaseLynxProductsListFragment fragment = new Home_PageBaseLynxProductsListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("smallCategoryName", smallCategoryName);
					bundle.putString("bigCategory",getArguments().getString("bigCategory"));
					bundle.putSerializable("list_value",  list_value);
					bundle.putString("customizeTabId", customizedTabId);
					bundle.putString("categoryCode", code);
					bundle.putString("fromMore",getArguments().getString("fromMore"));
					bundle.putString("REGUST_TYPE","2");
					fragment.setArguments(bundle);
					navigationFragment.pushNext(fragment, true);
			}
	
			break;
		default:
			break;
		}
	}

}
