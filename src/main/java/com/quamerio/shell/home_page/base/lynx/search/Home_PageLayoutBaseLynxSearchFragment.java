/*
 * Shows search results as one of three lists (products, shops or news), chosen by the "type"
 * argument ("1", "2" or anything else) and filtered by the "key" argument. onCreate reads the tab
 * ids, server address and arguments. The first onResume sends the first page request, builds the
 * three adapters and attaches the one that matches type. All requests share one AppsHttpRequest
 * with this fragment as listener, and httpRequestDidFinish passes each response to the parser for
 * the current type. Each parser updates its page counter and the shared isLastPage flag, appends
 * rows, and switches between the list and the empty view.
 */
package com.quamerio.shell.home_page.base.lynx.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.nh.SQBrancherVo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentDetailIormation;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check for fragments is suppressed because the class declares a constructor with
 * parameters alongside the no-argument one.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayoutBaseLynxSearchFragment extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	private AppsEmptyView emptyView;//空视图
	private LinearLayout liner;//隐藏的一布局
	private TextView tv_search;//搜索按钮
	private EditText et_search;//输入搜索
	private RadioGroup radio_group;//RadioGroup
	private AppsRefreshListView listview;//列表
	/**
	 * Product rows shown through adapter_product; the product parser clears and appends to this
	 * list, and item clicks read the product id from it by position.
	 */
	private ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mPageInfoList;//存储商品集合信息
	private FragmentActivity mContext;
	private String customizedTabId_product;
	private String customizedTabId_shop;
	private String customizedTabId_news;
	private AppsHttpRequest request;
	private String ServerUrL;
	private Home_PageLayoutBaseLynxProductListViewAdapter adapter_product;
	protected AppsLoadingDialog loginDialog;
	private String type;//请求类型
	private String key;//搜索的关键词
	/**
	 * Shop rows shown through adapter_member; item clicks read the id and title from here.
	 */
	private List<SQPageInfo> mSQEnterpriseList;
	private Home_PageLayoutBaseLynxMemberListViewAdapter adapter_member;
	private Home_PageLayoutBaseLynxSearchNewsListAdapter adapter_news;
	/**
	 * News rows shown through adapter_news; onCreate replaces this instance before any adapter is
	 * built.
	 */
	private LinkedList<SQPageInfo> m_aPageInfos = new LinkedList<SQPageInfo>();
	private Boolean mOpenCache;//是否开启缓存
	/**
	 * Set after the first onResume, so the first request and the creation of the adapters happen
	 * once per instance; later resumes only reattach the adapter.
	 */
	private boolean isLoad = false;
	/**
	 * Shared by all three types; the parsers set it, and setAdapter uses it to restore the list's
	 * last-page state.
	 */
	private boolean isLastPage;	
	/**
	 * The page counters start at 0, so the first request sends "0"; after that each one holds the
	 * page number that the server reports in its response.
	 */
	private int product_current =0;		//页码
	private int shopname_current=0;
	private int news_current=0;
	
	public Home_PageLayoutBaseLynxSearchFragment(){
		
	}
	public Home_PageLayoutBaseLynxSearchFragment(AppsFragmentActivity activity, int resId){
		super(activity, resId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_home_page_base_lynx_search_list, container, false);
		initView(view);
		initListener();
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		// Each tab id falls back to an empty string when its lookup yields null; the product line
		// tests the id, the other two test the returned info object.
		customizedTabId_product = MainTools
				.getLynxProductListFragmentInfo(mContext).getCustomizeTabId() == null ? ""
				: MainTools.getLynxProductListFragmentInfo(mContext).getCustomizeTabId();
		customizedTabId_shop = MainTools
				.getLynxShopNameListFragmentInfo(mContext) == null ? ""
				: MainTools.getLynxShopNameListFragmentInfo(mContext).getCustomizeTabId();
				customizedTabId_news = MainTools
						.getLynxNewsListFragmentInfo(mContext) == null ? ""
						: MainTools.getLynxNewsListFragmentInfo(mContext).getCustomizeTabId();		
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		// The arguments must contain "type": a null type throws a NullPointerException at the
		// first equals call in onResume.
		type=getArguments().getString("type");
		key=getArguments().getString("key");
		mPageInfoList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		mSQEnterpriseList=new ArrayList<SQPageInfo>();	
		m_aPageInfos = new LinkedList<SQPageInfo>();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Shows the list when any stored rows exist, so a fragment that is resumed again shows its
		// earlier results without a new request.
		initListView();
		// On the first resume with type "2", for example, this sends the shop request for page
		// "0", because shopname_current still holds its initial value.
		if (!isLoad) {
		if (type.equals("1")) {
			initData(customizedTabId_product,key,product_current+"");
		} else if (type.equals("2")) {
			initData_Shop(customizedTabId_shop,key,shopname_current+"");
		} else {
			initData_News(customizedTabId_news,key,news_current+"");
		}		
		// All three adapters are built whatever the type, each bound to its own list, so
		// setAdapter can pick one and the parsers can notify the one they fill.
		adapter_news = new Home_PageLayoutBaseLynxSearchNewsListAdapter(
				m_aPageInfos, mContext);
		adapter_member=new Home_PageLayoutBaseLynxMemberListViewAdapter(
				mSQEnterpriseList, mContext);
		adapter_product = new Home_PageLayoutBaseLynxProductListViewAdapter(
				mPageInfoList, mContext);
		setAdapter();
		isLoad = true;
		}else{
			setAdapter();
		}
		super.showNavigationBar(true);
		if (type.equalsIgnoreCase("1")) {
			setTitle(getResources().getString(R.string.product));
		}else if (type.equalsIgnoreCase("2")) {
			setTitle(getResources().getString(R.string.shopname));
		}else{
			setTitle(getResources().getString(R.string.news));
		}
	}
	/**
	 * Attaches the adapter that matches type, then copies isLastPage into the list view; in the
	 * last-page case pull-to-load is also left enabled.
	 */
	private void setAdapter() {
		if (type.equals("1")) {
			listview.setAdapter(adapter_product);
		}else if (type.equals("2")) {
			listview.setAdapter(adapter_member);
		}else{
			listview.setAdapter(adapter_news);
		}
		if (isLastPage == false) {
			listview.setIsLastPage(false);
		} else {
			listview.setIsLastPage(true);
			listview.setPullLoadEnable(true);
		}
	}

	/**
	 * All four views start hidden; initListView and the parsers later choose between the list and
	 * the empty view.
	 */
	public void initView(View v){
		emptyView=(AppsEmptyView) v.findViewById(R.id.homepage15_search_emtyView);
		liner=(LinearLayout) v.findViewById(R.id.liner);
		tv_search=(TextView) v.findViewById(R.id.homepage15_search_tv_search);
		et_search=(EditText) v.findViewById(R.id.homepage15_search_et_search);
		radio_group=(RadioGroup) v.findViewById(R.id.homepage_searh_radgroup);
		listview=(AppsRefreshListView) v.findViewById(R.id.listView);
		
		emptyView.setVisibility(View.GONE);
		listview.setVisibility(View.GONE);
		liner.setVisibility(View.GONE);
		radio_group.setVisibility(View.GONE);
	}
	
	public void initListener(){
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		// Refresh always requests page "1", which makes the parser clear the old rows when the
		// server echoes current 1. Load more requests the stored page plus one: product_current 3
		// sends "4".
		listview.setRefreshListViewListener(new AppsRefreshListView.AppsRefreshListViewListener() {			
			@Override
			public void onRefresh() {		//刷新
				if (type.equals("1")) {
					initData(customizedTabId_product,key, "1");
				}else if(type.equals("2")){
					initData_Shop(customizedTabId_shop, key, "1");
				}else{
					initData_News(customizedTabId_news, key,"1");
				}
				
			}
			@Override
			public void onLoadMore() {		//加载
				if (type.equals("1")) {
					initData(customizedTabId_product,key, (product_current+1)+"");
				}else if(type.equals("2")){
					initData_Shop(customizedTabId_shop, key, (shopname_current+1)+"");
				}else{
					initData_News(customizedTabId_news, key,(news_current+1)+"");
				}
			}
		});
		// The position indexes the list for the current type. Products open a web view on a detail
		// URL built from the row's id, shops open the shop detail with its id and title, and news
		// rows open the detail only when isFirst is false.
		listview.setOnItemClickListener(new AppsRefreshListView.OnRefreshListViewItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (type.equals("1")) {
					fragmentInfo = new AppsFragmentInfo();
					fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
					fragmentInfo.setTitle(mContext.getResources().getString(R.string.micromall_products));
					fragmentInfo.setSysTabName(fragmentInfo.getSysTabName());
					fragmentInfo.setLayout(fragmentInfo.getLayout());
					String productId = mPageInfoList.get(position).getId();
					String url="http://www.shop.example/HybridH5/productDetail.html"+"?productId="+productId;
					Bundle bundle = new Bundle();
					bundle.putSerializable("url", url);
					VZHBWebView webViewFragment =new VZHBWebView();
					webViewFragment.setArguments(bundle);
					navigationFragment.pushNext(webViewFragment, true);
				}else if(type.equals("2")){
					Home_PageLayaoutBaseLynxFragmentShopDetail shop_detail = new Home_PageLayaoutBaseLynxFragmentShopDetail();
					Bundle b=new Bundle();
					b.putSerializable("Id", mSQEnterpriseList.get(position).getId());
					b.putString("title", mSQEnterpriseList.get(position).getTitle());
					shop_detail.setArguments(b);
					navigationFragment.push(shop_detail, true);
				}else{
					int pos=position;
					if (!m_aPageInfos.get(pos).isFirst()) {
						Home_PageLayaoutBaseLynxFragmentDetailIormation detail = new Home_PageLayaoutBaseLynxFragmentDetailIormation(navigationFragment, 0, m_aPageInfos.get(pos).getId());
						navigationFragment.push(detail, true);
					}
				}
				
			}
		});
	}
	
	/**
	 * Creates the shared request on first use and reuses it for every later call of any type. It
	 * builds the URL as server + "/wc_mg/" + action and shows the loading dialog before posting,
	 * so the response callbacks are what close it.
	 */
	private void initData(String customizedTabId,String productName,String current){//product请求
		if (request == null){
			request = new AppsHttpRequest(mContext);}
		Map<String, String> map = new HashMap<String, String>();
		map.put("customizeTabId", customizedTabId);			//微网站Id
		map.put("jsoncallback","vzmappcallback");		//固定标识		
	    map.put("productName",productName);				//搜索的是根据商品名称搜
	    map.put("status","2");								//状态
	    map.put("isGroup","1");									//固定值1
	    map.put("current",current);									//页码
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(ServerUrL);
		urlBuffer.append("/");
		urlBuffer.append("wc_mg");
		urlBuffer.append("/");
		urlBuffer.append("tabs_getZXProductListByCategory.action");
		String url = urlBuffer.toString();
		if (loginDialog != null) {
			loginDialog
					.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, url, map);
	}
	/**
	 * Same flow as the product request, but the key is sent as branchName to the branch listing
	 * action.
	 */
	private void initData_Shop(String customizedTabId,String branchName,String current){//shop_netname请求
		if (request == null){
			request = new AppsHttpRequest(mContext);}
		Map<String, String> map = new HashMap<String, String>();
		map.put("customizeTabId", customizedTabId);			//微网站Id
		map.put("jsoncallback","vzmappcallback");		//固定标识		
		map.put("branchName",branchName);					//搜索商家的名称
		map.put("current",current);									//页码
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(ServerUrL);
		urlBuffer.append("/");
		urlBuffer.append("wc_mg");
		urlBuffer.append("/");
		urlBuffer.append("mctab_getAllBranchInfoByPage.action");
		String url = urlBuffer.toString();
		if (loginDialog != null) {
			loginDialog
					.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, url, map);
	}
	
	/**
	 * Same flow again, with the key sent as searchKey to the news action.
	 */
	private void initData_News(String customizedTabId,String searchKey,String current){//news请求
		if (request == null){
			request = new AppsHttpRequest(mContext);}
		Map<String, String> map = new HashMap<String, String>();
		map.put("customizeTabId", customizedTabId);			//微网站Id
		map.put("jsoncallback","vzmappcallback");		//固定标识		
		map.put("searchKey",searchKey);					//搜索关键字
		map.put("current",current);									//页码
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(ServerUrL);
		urlBuffer.append("/");
		urlBuffer.append("wc_mg");
		urlBuffer.append("/");
		urlBuffer.append("tabs_getPhotoInfoTabFromL2ToL1.action");
		String url = urlBuffer.toString();
		if (loginDialog != null) {
			loginDialog
					.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, url, map);
	}
	/**
	 * Used as the dialog's cancel callback and called by both response handlers to close the
	 * loading dialog.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	/**
	 * The refresh and load-more indicators stop before anything else, so they end even when the
	 * body is empty. An empty response leaves the rows and the views as they were. The parser is
	 * chosen by type, not by action.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		listview.stopLoadMore();
		listview.stopRefresh();
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {
			
			return;
		}
		if (type.equals("1")) {
			parasJsonProduct(responseData);
		}else if(type.equals("2")){
			paraJson_shopName(responseData);
		}else{
			paraJsonNews(responseData);
		}
	}
	/**
	 * The current page comes from the response: when it is 1, the old rows are cleared before the
	 * new ones are appended. More pages remain while the row count is below the server's total;
	 * with a total of 25 and pages of 10, page 2 gives 20 rows (more to load) and page 3 gives 25
	 * (last page).
	 */
	private void paraJsonNews(String responseData) {//news数据解析
		JSONObject object = MainTools.subStringToJSONObject(responseData);
		try {
			SQPageInfo vo=SQPageInfo.createPhotoInfoTabFromJSON(object);
			if (vo != null) {
				news_current=vo.getCurrent();
				if (news_current == 1) {								//如果时第一页,则把之前的数据全部清空
					m_aPageInfos.clear();
					adapter_news.notifyDataSetChanged();
				}
				List<SQPageInfo> tempList = new ArrayList<SQPageInfo>();
				for (int i = 0; i < vo.getPageInfolist().size(); i++) {
					tempList.add(vo.getPageInfolist().get(i));
				}
				m_aPageInfos.addAll(tempList);
				adapter_news.setCount(m_aPageInfos);							//填入新的集合数据
				adapter_news.notifyDataSetChanged();								//通知改变
				if (m_aPageInfos != null
						&& m_aPageInfos.size() < vo.getCount()) {		//如果当前集合的总长度小于总条数
					isLastPage = false;
					listview.setIsLastPage(false);
					listview.setPullLoadEnable(true);
				} else {											//否则就到了最后一页
					isLastPage = true;
					listview.setIsLastPage(true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (m_aPageInfos.size()> 0) {
			listview.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			emptyView.setEmptyShow();
		}
	}
		
	/**
	 * Rows, the adapter count and the last-page state change only when the page has at least one
	 * entry. An empty page keeps the earlier isLastPage value, though page 1 still clears the list
	 * first.
	 */
	private void paraJson_shopName(String responseData) {//shopName 数据解析
		JSONObject object = MainTools.subStringToJSONObject(responseData);
		try {
			SQBrancherVo myvo=SQBrancherVo.createFromJSON(object);
			if (myvo!=null) {
				shopname_current=myvo.getCurrent();
				if (shopname_current == 1) {								//如果时第一页,则把之前的数据全部清空
					mSQEnterpriseList.clear();
					adapter_member.notifyDataSetChanged();
				}
				List<SQPageInfo> list=myvo.getPageInfolist();
				if (list != null && list.size()> 0) {
					if (shopname_current == 1) {								//如果时第一页,则把之前的数据全部清空
						mSQEnterpriseList.clear();
						adapter_member.notifyDataSetChanged();
					}
					mSQEnterpriseList.addAll(list);	
					adapter_member.setCount(mSQEnterpriseList);							//填入新的集合数据
					if (mSQEnterpriseList != null
							&& mSQEnterpriseList.size() < myvo.getCount()) {		//如果当前集合的总长度小于总条数
						isLastPage = false;
						listview.setIsLastPage(false);
						listview.setPullLoadEnable(true);
					} else {											//否则就到了最后一页
						isLastPage = true;
						listview.setIsLastPage(true);
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Chooses between the list and the empty view from the stored rows, not from this
		// response, so a failed parse on a later page keeps the earlier rows visible.
		if (mSQEnterpriseList.size()> 0) {
			listview.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			emptyView.setEmptyShow();
		}
	}
	
	/**
	 * Rows are cleared on page 1 only when the response has a page list, and the adapter count is
	 * updated only when rows exist. The last-page check against the server's total runs in either
	 * case.
	 */
	private void parasJsonProduct(String responseData) {//product数据解析
		try {
			JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
			SpecialPhotoInfoTabVO vo = SpecialPhotoInfoTabVO
					.createFromJSON(jsonObject);
			if (vo != null) {
				product_current = vo.getCurrent();
				if (vo.getPageInfoList() != null) {
					if (product_current == 1) {	
						mPageInfoList.clear();
						adapter_product.notifyDataSetChanged();
					}
					if (vo.getPageInfoList() != null
							&& vo.getPageInfoList().size() > 0) {
						mPageInfoList.addAll(vo.getPageInfoList());
					}
					
				}
				// With no rows, setCount is skipped; the adapter keeps the list it was built with,
				// which page 1 has just cleared.
				if (mPageInfoList.size() > 0) {
					adapter_product.setCount(mPageInfoList);
				}
				if (mPageInfoList != null
						&& mPageInfoList.size() < vo.getCount()) {
					isLastPage = false;
					listview.setIsLastPage(false);
					listview.setPullLoadEnable(true);
				} else {
					isLastPage = true;
					listview.setIsLastPage(true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Same choice between list and empty view as the other two parsers, based on the product
		// rows held after this response.
		if (mPageInfoList.size() > 0) {
			listview.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			emptyView.setEmptyShow();
		}
	}
	/**
	 * Checks all three lists, although only the one that matches type is filled. Unlike the
	 * parsers, the empty case hides both views instead of showing the empty view, so nothing is
	 * shown before the first response.
	 */
	public void initListView() {
		if (mPageInfoList.size() > 0 || mSQEnterpriseList.size()>0 || m_aPageInfos.size()>0) {
			listview.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			emptyView.setEmptyShow();
		}
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// A failed request closes the loading dialog and stops the refresh and load-more
		// indicators. The rows already shown stay in place.
		onCancelLoadingDialog();
		listview.stopLoadMore();
		listview.stopRefresh();
	}

}
