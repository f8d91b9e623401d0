/*
 * Shows a paged list of merchant branches for one customised tab, fetched over HTTP and filtered
 * by category, product, province, city, area or keyword. Filter changes arrive as broadcasts that
 * only record the filter and set mRefresh; the next onResume then calls initListData for page 1,
 * while pull-to-refresh and load-more call it directly. Each response is parsed into an
 * SQBrancherVo, and on page 1 the advertisement entries are folded into one header row at the top
 * of mSQEnterpriseList, which the adapter renders. When caching is on, page-1 responses are saved
 * per filter and shown again when a request fails.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.nh.SQBrancherVo;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, list, refresh and loading-dialog listener, so every callback below shares
 * the fragment's fields.
 */
public class LynxAbout_MerchantLayout1Fragment extends AppsRootFragment implements
		View.OnClickListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsRefreshListView.AppsRefreshListViewListener,
		LynxAbout_MerchantLayout1ListViewAdapter.SQAbout_MerchantLayout1ListViewAdapterListener,AppsLoadingDialog.AppsLoadingDialogListener{
	/**
	 * Inflated once and kept across view recreation, so the list, adapter and scroll state live as
	 * long as the fragment does.
	 */
	private View rootView;
	private ImageView mTextViewAllType, mTextViewArea;
	private TextView mTextViewSearch;
	private LinearLayout mLlSearch;
	private LynxAbout_MerchantLayout1ListViewAdapter mAdapter;
	private Context mContext;
	/**
	 * Rows shown by the adapter: when page 1 held advertisements, index 0 is a header row whose
	 * isFirst() is true and whose children are those ads, followed by ordinary branch rows.
	 */
	private ArrayList<SQPageInfo> mSQEnterpriseList;
	protected AppsRefreshListView m_vCategoryListView;
	protected AppsEmptyView mAppsEmptyView;
	private RelativeLayout mRelativeLayoutSearch;
	private Button mButtonSearch;
	private EditText mEditText;
	/**
	 * The temp keyword follows the edit box on every keystroke; it is copied into currentKeyword
	 * only when a search is committed, so typing alone never changes the query.
	 */
	private String currentTempKeyword = "", currentKeyword = "";
	private String listUrl = null;// 请求的url
	private String AllRurl = null,searchRurl=null;
	private BroadcastReceiver mSQBroadcastReceiver;
	/**
	 * Page number last reported by the server; onLoadMore asks for current + 1.
	 */
	protected int current = 0;// 存下页码
	/**
	 * Set by a filter broadcast so the next onResume reloads page 1 instead of reusing the list it
	 * already holds.
	 */
	private boolean mRefresh = false;
	/**
	 * Selects the URL and the filter parameter in initListData and the cache key on success and
	 * failure; takes one of the Query constants below.
	 */
	private int queryType = 0;// 0//全部字段1点击分类2点击产品3按省4按市5按地址区6按关键字
	private  String categoryId,photoTabInfoId,provinceId,cityId,area;
	
	/**
	 * QueryKey responses are never cached or read back from the cache; the other six types are.
	 */
	private final int QueryAll=0;
	private final int QueryCategory=1;
	private final int QueryProduct=2;
	private final int QueryPro=3;
	private final int QueryCity=4;
	private final int QueryTownShip=5;
	private final int QueryKey=6;
	/**
	 * Adapter selectPosition saved in onPause and restored in onResume, so the selection survives
	 * leaving and returning to the fragment.
	 */
	private int AViewpageSelect = 0;
	/**
	 * Read once in onCreate and used by the cache read helpers; initListData rereads the setting
	 * on every call into a local of the same name.
	 */
	protected Boolean mOpenCache=false;
	private AppsLoadingDialog loginDialog;
	/** 当前子菜单id */
	private String customId;
	/**
	 * Handed to the adapter in onCreateView; the fragment itself never reads or writes it.
	 */
	private HashMap<String, Object> imageMap=new HashMap<String, Object>();
	private SQBrancherVo vo;
	/**
	 * Kept in a field so onResume can restore the list view's end-of-list state and onLoadMore can
	 * stop asking for more pages.
	 */
	private boolean isLastPage;
	private boolean isSearch=false;
	
	/**
	 * Created on first load and reused, so onCancelLoadingDialog can cancel whichever request is
	 * in flight.
	 */
	private AppsHttpRequest request;
	@Override
	public void onLowMemory() {
		// Assumes onCreateView has already created the adapter.
		mAdapter.Release();
		super.onLowMemory();
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Everything here needs a Context, so it runs before super.onCreate; both endpoint URLs
		// are built from the configured server address.
		mContext = this.getActivity();
		mOpenCache=(Boolean)AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		mSQEnterpriseList = new ArrayList<SQPageInfo>();
		StringBuffer urlBuffer = new StringBuffer();
		// AllRurl serves the unfiltered list; searchRurl serves every filtered and keyword query.
		urlBuffer.append(AppsDataInfo.getInstance(mContext).getServer()).append("/").append("wc_mg").append("/").append("mctab_getAllBranchInfoByPage.action");
		AllRurl = urlBuffer.toString();
		StringBuffer urlBuffer2 = new StringBuffer();
		urlBuffer2.append(AppsDataInfo.getInstance(mContext).getServer()).append("/").append("wc_mg").append("/").append("mctab_searchBranchInfo.action");
		searchRurl = urlBuffer2.toString();
		loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		customId=MainTools.getLynxShopNameListFragmentInfo(mContext).getCustomizeTabId();
		Log.v("onCreate", "onCreateonCreate");
		// The receiver is registered in onCreate and unregistered in onDestroy, so filter
		// broadcasts still arrive while the fragment is paused behind the filter screens it
		// pushes.
		RegisterReceiverBroadcast();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a repeat call the saved rootView and adapter are reused and initView is skipped.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_layout1_iew, container, false);
			mAdapter = new LynxAbout_MerchantLayout1ListViewAdapter(mSQEnterpriseList, mContext);
			mAdapter.setImageMap(imageMap);
			mAdapter.setListener(this);
			initView(rootView);
		}
		// A reused rootView may still belong to the old container; adding it to a new one without
		// removing it first would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		mAdapter.AddViewInCustomViewAbove();
		// Reuses the held rows unless the list is empty or a broadcast asked for a refresh; in the
		// latter case the flag is cleared and page 1 is loaded with clear set.
		if (mSQEnterpriseList != null && mSQEnterpriseList.size() > 0&& !mRefresh) {
			mAdapter.setCount(mSQEnterpriseList);
			mAdapter.selectPosition = this.AViewpageSelect;
			// Restores the end-of-list state only when the last load reached it; otherwise the
			// list view keeps its current state.
			if(isLastPage){
				m_vCategoryListView.setIsLastPage(isLastPage);
			}
		} else {
			if (mRefresh) {
				mRefresh = false;
			}
			Log.v("onResume1", "11111111");
			// getAll is not read inside initListData; clear makes a successful or failed page-1
			// load empty the list first.
			initListData(true, true, 1);
		}
		// 设置标题
		super.onResume();
		// Falls back to the literal title when no tab info or no title is configured.
		String title="";
		if(MainTools.getLynxShopNameListFragmentInfo(mContext)!=null){
			title=MainTools.getLynxShopNameListFragmentInfo(mContext).getTitle();
		}
		if (!TextUtils.isEmpty(title)) {
			super.setTitle(title);
		} else {
			super.setTitle("商铺");
		}

	}
	public void unRegisterReceiverBroadcast() {
		try {
			// Catches the exception unregisterReceiver throws when the receiver is not currently
			// registered.
			mContext.unregisterReceiver(mSQBroadcastReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		unRegisterReceiverBroadcast();

		super.onDestroy();
	};
	/**
	 * Commits the typed keyword: an empty keyword falls back to the unfiltered list, anything else
	 * becomes a keyword query.
	 */
	public void SearchWord() {// 接收到广播后更新查询条件
		currentKeyword = currentTempKeyword;
		if (TextUtils.isEmpty(currentKeyword)) {
			queryType = QueryAll;
		} else {
			queryType = QueryKey;
		}
	}
	public void RegisterReceiverBroadcast() {
		// Every filter action ends with customId, so a filter screen reaches only the list of its
		// own customised tab.
		String sq_action_category = "SQAbout_MerchantLayout1Fragment"	+ "category"+ customId;
		String sq_action_productiD = "SQAbout_MerchantLayout1Fragment" + "productId" + customId;
		String sq_area_action_Pro = "SQAbout_MerchantLayout1Fragment" + "pro" + customId;
		String sq_area_action_City = "SQAbout_MerchantLayout1Fragment" + "city" + customId;
		String sq_area_action_township = "SQAbout_MerchantLayout1Fragment" + "township" + customId;
		Log.v("brocast", customId);

		String sq_area_action_All = "SQAbout_MerchantLayout1Fragment" + "ALL" + customId;// 监听切换子fragment广播
		// Created once per instance; a later call registers the same receiver object again with a
		// fresh filter.
		if(mSQBroadcastReceiver==null){
			mSQBroadcastReceiver = new BroadcastReceiver() {
				private String text;

				// A broadcast only records the new filter and marks mRefresh. The reload happens
				// in the next onResume, which sees mRefresh and fetches page 1 again.
				@Override
				public void onReceive(Context context, Intent intent) {
					mRefresh = true;
					if (intent.getAction().equals(sq_area_action_All)) {
						queryType = QueryAll;
					} else {
						if (intent.getAction().equals(sq_action_category)) {
							queryType = QueryCategory;
							categoryId = intent.getExtras().getString("mCategorycode");
						} else {
							if (intent.getAction().equals(sq_action_productiD)) {
								queryType = QueryProduct;
								photoTabInfoId = intent.getExtras().getString("productId");
							} else {
								if (intent.getAction().equals(sq_area_action_Pro)) {
									queryType = QueryPro;
									provinceId = intent.getExtras().getString("provinceId");
								} else {
									if (intent.getAction().equals(sq_area_action_City)) {
										queryType = QueryCity;
										cityId = intent.getExtras().getString("cityId");
									} else {
										if (intent.getAction().equals(sq_area_action_township)) {
											queryType = QueryTownShip;
											area = intent.getExtras().getString("area");
										}else {
											// Unlike the other actions, the search action is keyed
											// on the project's appID rather than on customId.
											if(intent.getAction().equals("shopSearch"+AppsProjectInfo.getInstance(mContext).appID)){
												Bundle bundle=intent.getExtras();
												text = bundle.getString("text");
												currentTempKeyword = text;
												SearchWord();
											}
										}
									}
								}
							}
						}
					}
					Log.v("QueryType1", queryType + "");
				}
			};
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(sq_action_category);
		filter.addAction(sq_action_productiD);
		filter.addAction(sq_area_action_Pro);
		filter.addAction(sq_area_action_City);
		filter.addAction(sq_area_action_township);
		filter.addAction(sq_area_action_All);
		filter.addAction("shopSearch"+AppsProjectInfo.getInstance(mContext).appID);
		// The receiver runs on the main thread, so its writes to queryType and the filter ids need
		// no locking against the UI code that reads them.
		mContext.registerReceiver(mSQBroadcastReceiver, filter);

	}
	//mycurrentpage 1表示第一页   大于1 表示第几页
	public void initListData(final boolean getAll, final boolean clear, final  int mycurrentpage) {
		// Shadows the field so each load uses the cache setting as it is now.
		final boolean mOpenCache=(Boolean)AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache",false, 2);
		// Lazily created so onCancelLoadingDialog can reach it; null until the first load.
		if(request==null){
			request=new AppsHttpRequest(mContext);
		}
		
		// 默认queryType==0
		Log.v("customizeTabId11", customId);
		Log.v("QueryType", queryType+ "---");
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customId);
		params.put("current", String.valueOf(mycurrentpage));
		// Picks the endpoint and the single filter parameter from queryType; QueryProduct sends
		// its id under the categoryId key, with no level parameter.
		switch (queryType) {
		case QueryAll:
			listUrl = AllRurl;
			break;
		case QueryCategory:
			listUrl = searchRurl;
			params.put("categoryId", categoryId);
			params.put("level", "1");
			break;
		case QueryProduct:
			listUrl = searchRurl;
			params.put("categoryId", photoTabInfoId);
			break;
		case QueryPro:
			listUrl = searchRurl;
			params.put("provinceId", provinceId);
			break;
		case QueryCity:
			listUrl = searchRurl;
			params.put("cityId", cityId);
			break;
		case QueryTownShip:
			listUrl = searchRurl;
			params.put("area", area);
			break;
		case QueryKey:
			listUrl = searchRurl;
			params.put("branchName", currentKeyword);
			break;
		default:
			break;
		}
		// Clear resets the page counter; otherwise current keeps the value from the last response
		// until the next success overwrites it.
		if (clear) {
			current = 1;
		}
		params.put("advertisement", "1");
		// Overwrites the earlier current entry with the same page number.
		params.put("current", mycurrentpage + "");
		params.put("jsoncallback", "vzmappcallback");
		request.post(new AppsHttpRequest.AppsHttpRequestListener() {
			
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action,
					String responseData) {
				// Dialog and both pull indicators are stopped before any early return, so an empty
				// response still ends the spinners.
				loginDialog.dismiss();
				m_vCategoryListView.stopRefresh();
				m_vCategoryListView.stopLoadMore();
				// An empty body leaves the list, vo and isLastPage as they were.
				if(AppsCommonUtil.stringIsEmpty(responseData)){
					return;
				}
					try {
						JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
						// Only page-1 responses are cached, one entry per filter id, matching what
						// DealCacheViewById and DealALLCacheView read back after a failure.
						switch (queryType) {
						case QueryAll:
							if(mOpenCache&&mycurrentpage==1){
							AppsCacheManager.defaultManager().saveAndClear(mContext, AllRurl,fragmentInfo.getCustomizeTabId(),responseData, 1);
							}
							break;
						case QueryCategory:
							if(mOpenCache&&mycurrentpage==1){
							AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, searchRurl,fragmentInfo.getCustomizeTabId(),responseData, 1, categoryId);
							}
							break;
						case QueryProduct:
							if(mOpenCache&&mycurrentpage==1){
							AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, searchRurl,fragmentInfo.getCustomizeTabId(),responseData, 1, photoTabInfoId);
							}
							break;
						case QueryPro:
							if(mOpenCache&&mycurrentpage==1){
							AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, searchRurl,fragmentInfo.getCustomizeTabId(),responseData, 1, provinceId);
							}
							break;
						case QueryCity:
							if(mOpenCache&&mycurrentpage==1){
							AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, searchRurl,fragmentInfo.getCustomizeTabId(),responseData, 1, cityId);
							}
							break;
						case QueryTownShip:
							if(mOpenCache&&mycurrentpage==1){
							AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, searchRurl,fragmentInfo.getCustomizeTabId(),responseData, 1, area);
							}
							break;
						default:
							break;
						}
						// A null vo skips every list update, so the previous rows and last-page
						// state stay on screen.
						SQBrancherVo myvo = SQBrancherVo.createFromJSON(jsonObject);
						if (myvo != null) {
							vo = myvo;
							current = vo.getCurrent();
							// With clear set, page 1 empties the list even when the new page holds
							// no rows, so the empty view appears; a pull refresh, which passes
							// clear false, keeps the old rows in that case.
							if (current == 1) {
								if(clear){
								mSQEnterpriseList.clear();
								mAdapter.notifyDataSetChanged();
								}
							}
							List<SQPageInfo> list = vo.getPageInfolist();
							// For page 1 the list is rebuilt from scratch; later pages are
							// appended unchanged, ads included.
							if (list != null && list.size() > 0) {
								if (current == 1) {
									mAdapter.selectPosition = 0;
									mSQEnterpriseList.clear();
									mAdapter.notifyDataSetChanged();
									SQPageInfo firstPageInfo = new SQPageInfo();
									firstPageInfo.setFirst(true);
									// Ads are gathered into one header row; e.g. page items [adA,
									// shopB, adC, shopD] give [header{adA, adC}, shopB, shopD],
									// because the second ad finds the header already at index 0
									// and is only added to its children.
									for (int i = 0; i < list.size(); i++) {
										if (list.get(i).isAdvertisement()) {
											firstPageInfo.getChildSQBranchesInfors().add(list.get(i));
											if (mSQEnterpriseList.size() > 0) {
												if (!mSQEnterpriseList.get(0).isFirst()) {
													mSQEnterpriseList.add(firstPageInfo);
												}
											} else {
												mSQEnterpriseList.add(firstPageInfo);
											}
										} else {
											mSQEnterpriseList.add(list.get(i));
										}
									}
								} else {
									// Later pages are appended as they come, with no header
									// grouping.
									mSQEnterpriseList.addAll(list);
								}
								mAdapter.setCount(mSQEnterpriseList);
							}
							// Passes true so an empty result shows the empty-content view rather
							// than the no-network one.
							refreshListViewUI(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

			
			}
			
			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				loginDialog.dismiss();
				m_vCategoryListView.stopRefresh();
				m_vCategoryListView.stopLoadMore();
				// Only a clearing load touches the list on failure; a failed refresh or load-more
				// keeps the rows already shown.
				if (clear) {
					mSQEnterpriseList.clear();
					mAdapter.notifyDataSetChanged();
					if(mOpenCache){
						switch (queryType) {
						case QueryAll:
							DealALLCacheView(false);
							break;
						case QueryCategory:
							DealCacheViewById(false,categoryId);
							break;
						case QueryProduct:
							DealCacheViewById(false,photoTabInfoId);
							break;
						case QueryPro:
							DealCacheViewById(false,provinceId);
							break;
						case QueryCity:
							DealCacheViewById(false,cityId);
							break;
						case QueryTownShip:
							DealCacheViewById(false,area);
							break;
						default:
							break;
						}
					}else{
						// Without the cache a failed clearing load always ends on the no-network
						// empty view.
						m_vCategoryListView.setVisibility(View.GONE);
						mAppsEmptyView.setVisibility(View.VISIBLE);
						mAppsEmptyView.setNotNetShow();
						}
					}
			}
		}, listUrl, params);
				Log.i("cx", "listUrl="+listUrl);
				Log.i("cx", "params="+params);
	}
	/**
	 * 获取所有商户的数据  查询所有并且默认加载缓存数据
	 * @return
	 */
	public SQBrancherVo ReadFirstCacheData(){
		// Returns null when caching is off or nothing was saved for the unfiltered list of this
		// tab.
		SQBrancherVo mySQBrancherVo = null;
		if(mOpenCache){
			mySQBrancherVo=AppsCacheManager.defaultManager().ReadSQBrancherVofromDetailCache(mContext, AllRurl,fragmentInfo.getCustomizeTabId());
		}
		return mySQBrancherVo;
	}
	public SQBrancherVo ReadCacheDataById(String id){
		SQBrancherVo mySQBrancherVo = null;
		if(mOpenCache){
			// Reads the entry saved under searchRurl with the same filter id the success path used
			// as key.
			mySQBrancherVo=AppsCacheManager.defaultManager().ReadSQBrancherVofromDetailCacheById(mContext, searchRurl,fragmentInfo.getCustomizeTabId(),id);
		}
		return mySQBrancherVo;
	}
	public void DealCacheViewById(boolean isHasNetWork,String id){
		if (mOpenCache) {
			// Repeats the success path's page-1 rebuild on cached data; the saved entries come
			// only from requests for page 1.
			SQBrancherVo mySQBrancherVo=ReadCacheDataById(id);
			if(mySQBrancherVo!=null){
				vo = mySQBrancherVo;
				current = vo.getCurrent();
				if (current == 1) {
						mSQEnterpriseList.clear();
						mAdapter.notifyDataSetChanged();
				}
				List<SQPageInfo> list = vo.getPageInfolist();
				if (list != null && list.size() > 0) {
					// When the cached page is not page 1 the list, already cleared by the failure
					// path, stays empty.
					if (current == 1) {
						mAdapter.selectPosition = 0;
						mSQEnterpriseList.clear();
						mAdapter.notifyDataSetChanged();
						SQPageInfo firstPageInfo = new SQPageInfo();
						firstPageInfo.setFirst(true);
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).isAdvertisement()) {
								firstPageInfo.getChildSQBranchesInfors().add(list.get(i));
								if (mSQEnterpriseList.size() > 0) {
									if (!mSQEnterpriseList.get(0).isFirst()) {
										mSQEnterpriseList.add(firstPageInfo);
									}
								} else {
									mSQEnterpriseList.add(firstPageInfo);
								}
							} else {
								mSQEnterpriseList.add(list.get(i));
							}
						}
					}
					// Passing false to refreshListViewUI means an empty cached page shows the
					// no-network view.
					mAdapter.setCount(mSQEnterpriseList);
				}
				refreshListViewUI(false);
			}
		}
	}
	public void DealALLCacheView(boolean isHasNetWork){
		if (mOpenCache) {
			// Same rebuild as DealCacheViewById but reading the unfiltered list's cache entry.
			SQBrancherVo mySQBrancherVo=ReadFirstCacheData();
			if(mySQBrancherVo!=null){
				vo = mySQBrancherVo;
				current = vo.getCurrent();
				if (current == 1) {
						mSQEnterpriseList.clear();
						mAdapter.notifyDataSetChanged();
				}
				List<SQPageInfo> list = vo.getPageInfolist();
				if (list != null && list.size() > 0) {
					if (current == 1) {
						mAdapter.selectPosition = 0;
						mSQEnterpriseList.clear();
						mAdapter.notifyDataSetChanged();
						SQPageInfo firstPageInfo = new SQPageInfo();
						firstPageInfo.setFirst(true);
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).isAdvertisement()) {
								firstPageInfo.getChildSQBranchesInfors().add(list.get(i));
								if (mSQEnterpriseList.size() > 0) {
									if (!mSQEnterpriseList.get(0).isFirst()) {
										mSQEnterpriseList.add(firstPageInfo);
									}
								} else {
									mSQEnterpriseList.add(firstPageInfo);
								}
							} else {
								mSQEnterpriseList.add(list.get(i));
							}
						}
					}
					mAdapter.setCount(mSQEnterpriseList);
				}
				refreshListViewUI(false);
			}
		}
	}
	public void refreshListViewUI(boolean isHasNetWork){
		// The header row stands for its ads, so with a header the row count plus the ads is
		// compared with count + 1; e.g. count 10, header with 2 ads plus 8 shops gives 9 rows, 9 +
		// 2 = 11 >= 11, so this is the last page.
		if (vo != null &&(mSQEnterpriseList == null ||
				(mSQEnterpriseList.size() > 0 &&((!mSQEnterpriseList.get(0).isFirst() && mSQEnterpriseList.size() >= vo.getCount()) || 
				(mSQEnterpriseList.get(0).isFirst() && (mSQEnterpriseList.size() + mSQEnterpriseList.get(0).getChildSQBranchesInfors().size()) >= (vo.getCount() + 1)))))) {
			isLastPage=true;
			m_vCategoryListView.setIsLastPage(true);
		} else {
			isLastPage=false;
			m_vCategoryListView.setIsLastPage(false);
			m_vCategoryListView.setPullLoadEnable(true);
		}
		// Either the list or the empty view is visible, never both; the flag only chooses which
		// empty message appears.
		if (mSQEnterpriseList.size() > 0) {
			m_vCategoryListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		} else {
			m_vCategoryListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if(isHasNetWork){
			mAppsEmptyView.setEmptyContentShow();
			}else{
				mAppsEmptyView.setNotNetShow();
				}
		}
	}

	public void initView(View view) {
		mTextViewAllType = (ImageView) view.findViewById(R.id.sqmerchat_all_type);
		mTextViewArea = (ImageView) view.findViewById(R.id.sqmerchat_all_area);
		mTextViewSearch = (TextView) view.findViewById(R.id.sqmerchat_seach);
		mLlSearch=(LinearLayout) view.findViewById(R.id.ll_search);
		mTextViewAllType.setOnClickListener(this);
		mTextViewArea.setOnClickListener(this);
		mTextViewSearch.setOnClickListener(this);
		mLlSearch.setOnClickListener(this);
		m_vCategoryListView = (AppsRefreshListView) view.findViewById(R.id.layout2_listView);
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.level2_layout2_empty);
		// Load-more starts disabled and is turned on by refreshListViewUI once a response shows
		// more pages remain.
		m_vCategoryListView.setPullLoadEnable(false);
		m_vCategoryListView.setPullRefreshEnable(true);
		m_vCategoryListView.setDividerHeight(0);
		m_vCategoryListView.isOpenGestureDetector(true);
		m_vCategoryListView.setOnItemClickListener(this);
		m_vCategoryListView.setAdapter(mAdapter);
		m_vCategoryListView.setRefreshListViewListener(this);
		m_vCategoryListView.autoRefresh();
		mRelativeLayoutSearch = (RelativeLayout) view.findViewById(R.id.search_relative);
		mButtonSearch = (Button) view.findViewById(R.id.sqmerchat_seach_bt);
		mButtonSearch.setOnClickListener(this);
		mEditText = (EditText) view.findViewById(R.id.sqmerchat_seach_content);
		mEditText.setText(currentTempKeyword);
		// Restoring currentTempKeyword into the box before the watcher is added keeps the typed
		// text across view recreation.
		TextWatcher mTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Records every keystroke; nothing reloads until the search button or a search
				// broadcast commits it.
				currentTempKeyword = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		};
		mEditText.addTextChangedListener(mTextWatcher);

	}

	@Override
	public void onClick(View v) {
		// The type and area buttons open selector fragments that answer through the broadcasts
		// registered in onCreate; both search views open a separate search screen.
		switch (v.getId()) {
		case R.id.sqmerchat_all_type:
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("customizeTabId", customId);
			LynxAbout_MerchantLayout1TypeListFragment mSQAbout_MerchantLayout1TypeListFragment = new LynxAbout_MerchantLayout1TypeListFragment(this, 0);
			mSQAbout_MerchantLayout1TypeListFragment.setArguments(bundle1);
			pushNext(mSQAbout_MerchantLayout1TypeListFragment, true);
			break;
		case R.id.sqmerchat_all_area:
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("customizeTabId", customId);
			LynxAbout_MerchantLayout1ProFragment mSQAbout_MerchantLayout1ProFragment = new LynxAbout_MerchantLayout1ProFragment(this, 0);
			mSQAbout_MerchantLayout1ProFragment.setArguments(bundle2);
			pushNext(mSQAbout_MerchantLayout1ProFragment, true);
			break;
		case R.id.ll_search:
		case R.id.sqmerchat_seach:
			LynxAbout_MerchantLayout1_SearchFragment fragment_search = new LynxAbout_MerchantLayout1_SearchFragment();
			navigationFragment.push(fragment_search, true);
			break;
		case R.id.sqmerchat_seach_bt:
			// Commits the keyword and reloads page 1 at once, without a broadcast; 0 and 6 are
			// QueryAll and QueryKey.
			currentKeyword = currentTempKeyword;
			if (TextUtils.isEmpty(currentKeyword)) {
				queryType = 0;
				initListData(true,true,1);
			} else {
				queryType = 6;
				initListData(false,true,1);
			}
			mRelativeLayoutSearch.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	@Override
	public void onPause() {
		// Saved here and restored in onResume, which runs before the fragment is shown again.
		AViewpageSelect=mAdapter.selectPosition;
		super.onPause();
	}
	@Override
	public void onDestroyView() {
		// Called on every view destruction even though rootView itself is kept for reuse.
		mAdapter.removeViewPager();
		super.onDestroyView();
	}
	

	@Override
	public void onRefresh() {
		Log.v("onResume3", "333333");
		Log.v("queryType33", queryType + "");
		// Reloads page 1 with the current filter; clear is false, so the rows are replaced only
		// when the response has items.
		initListData(true, false, 1);

	}

	@Override
	public void onLoadMore() {
		// isLastPage comes from the last refreshListViewUI, so load-more stops once all rows are
		// counted.
		if (!isLastPage) {
			initListData(true, false, current+1);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long rowId) {
		if (mSQEnterpriseList.size() > 0) {
			// The header row opens nothing here; its ads are opened through the adapter callback
			// below.
			if(!mSQEnterpriseList.get(position).isFirst()){
			AppsFragmentInfo fragmentInfo=new AppsFragmentInfo();
			fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
			fragmentInfo.setTitle(this.fragmentInfo.getTitle());
			fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
			fragmentInfo.setLayout(this.fragmentInfo.getLayout());
			String id = mSQEnterpriseList.get(position).getId();
			LynxAbout_MerchantLayout1DetailFragment mSQAbout_MerchantLayout1DetailFragment = new LynxAbout_MerchantLayout1DetailFragment(this.navigationFragment, 0, id);
			pushNext(mSQAbout_MerchantLayout1DetailFragment, true);
			// fragmentInfo is a copy of this tab's info, set on the detail fragment after
			// pushNext.
			mSQAbout_MerchantLayout1DetailFragment.fragmentInfo = fragmentInfo;
			}
		}
	
	
	}

	@Override
	public void sqAbout_MerchantLayout1ListViewAdapterDidClick(
			LynxAbout_MerchantLayout1ListViewAdapter adapter, int index) {
		// index counts positions among the header's ads, so it is checked against that child list
		// before use.
		if (mSQEnterpriseList.size() > 0
				&& mSQEnterpriseList.get(0).getChildSQBranchesInfors().size() > 0) {
			if (mSQEnterpriseList.get(0).isFirst()
					&& index < mSQEnterpriseList.get(0).getChildSQBranchesInfors().size()) {
				AppsFragmentInfo fragmentInfo=new AppsFragmentInfo();
				fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
				fragmentInfo.setTitle(this.fragmentInfo.getTitle());
				fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
				fragmentInfo.setLayout(this.fragmentInfo.getLayout());
				String id = mSQEnterpriseList.get(0).getChildSQBranchesInfors().get(index).getId();
				LynxAbout_MerchantLayout1DetailFragment mSQAbout_MerchantLayout1DetailFragment = new LynxAbout_MerchantLayout1DetailFragment(this.navigationFragment, 0, id);
				pushNext(mSQAbout_MerchantLayout1DetailFragment, true);
				mSQAbout_MerchantLayout1DetailFragment.fragmentInfo = fragmentInfo;
			}
		}
		
	}

	/**
	 * 监听取消Dialog事件
	 */
	@Override
	public void onCancelLoadingDialog() {
		// Cancelling the dialog also cancels the running request; both steps are null-checked and
		// any exception is only logged.
		try {
			if(loginDialog!=null)
			loginDialog.dismiss();
			if(request!=null)
			request.cancelRequest();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
}
