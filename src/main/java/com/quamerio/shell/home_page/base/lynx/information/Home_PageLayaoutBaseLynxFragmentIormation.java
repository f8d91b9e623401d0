/*
 * Shows a paged news list whose first row can be an advertisement carousel, loaded from two server
 * actions built in onCreate. A refresh fetches the advertisements first, and their callback then
 * reloads page one of the list, so adverts always settle before the list. Both callbacks rebuild
 * the shared m_aPageInfos list so that index 0 holds the carousel row (isFirst) when there are
 * adverts, and list rows follow. Each load then calls refreshListViewUI, which compares the row
 * count with the server total in vo to decide whether more pages exist and which of the list and
 * empty views to show.
 */
package com.quamerio.shell.home_page.base.lynx.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.nh.Advertisement;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the list state and both HTTP requests. The adapter is created in
 * onCreateView, so onPause and onDestroyView depend on that having run first.
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class Home_PageLayaoutBaseLynxFragmentIormation extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, AdapterView.OnItemClickListener{
	
	protected AppsEmptyView mAppsEmptyView;
	// Pull-to-refresh list whose first position is a header row, so adapter positions are shifted
	// by one in onItemClick.
	protected AppsRefreshListView m_vCategoryListView;
	protected int mSelectposition = -1;
	protected String mCategorycode = "";
	// Set to tabId whenever a list page is requested.
	protected String mPreviousCategorycode = "";
	// Last page number the server reported; the next list request asks for current + 1.
	protected int current = 0;
	private AppsHttpRequest advRequest;
	private AppsHttpRequest categoryRequest;
	private AppsHttpRequest listRequest;
	private RelativeLayout mCategoryRelativeLayout;
	private RelativeLayout mCategoryRelativeLayoutToList;
	private Context mContext;
	private Home_PageLayaoutBaseLynxInfiormationListAdapter mSQPhotoListAdapter;
	private boolean IsFreash = false;
	private boolean isReFreashAll = false;
	private boolean isClickFreash = false;
	private String customizeTabIdAdv;
	private String customizeTabIdList;
	private String advUrl=null;
	private String listUrl=null;
	private boolean isLastPage;
	private static final boolean TEST_CACHE = true;
	// Carousel position saved in onPause and handed back to the adapter in onResume, so the banner
	// keeps its slide across a pause.
	private int AdvertisementSelect = 0;
	// Caps how many rows of the advert response become carousel slides.
	private static final int MAX_ADV_COUNT=5;
	private ArrayList<Advertisement> mAdvertisementList=new ArrayList<Advertisement>();
	// Rows shown by the adapter; element 0 is the carousel row when it exists, and no other
	// element is ever flagged isFirst.
	private LinkedList<SQPageInfo> m_aPageInfos = new LinkedList<SQPageInfo>();
	// Last list page parsed from the server or cache. Its count drives the last-page check in
	// refreshListViewUI.
	private SQPageInfo vo;
	private ArrayList<CategoryVO> mCategoryVOList = new ArrayList<CategoryVO>();
	String title;
	private String tabId;
	
	public Home_PageLayaoutBaseLynxFragmentIormation() {
	}
	
	@SuppressLint("ValidFragment")
	public Home_PageLayaoutBaseLynxFragmentIormation(
			AppsFragmentActivity activity, int layoutResID) {
		super(activity, layoutResID);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reads the fragment arguments, so the fragment must be created with a bundle holding
		// tabId, customizedTabId and inforName.
		tabId = getArguments().getString("tabId");
		mContext = getActivity();
		// The advert tab id comes from the configured fragment info when present, otherwise from
		// the arguments.
		if (MainTools.getLynxAdversListFragmentInfo(mContext)!= null) {
			customizeTabIdAdv=MainTools.getLynxAdversListFragmentInfo(mContext).getCustomizeTabId();
			Log.v("customizeTabIdAdv", ""+customizeTabIdAdv);
		}else {
			customizeTabIdAdv=getArguments().getString("customizedTabId");
		}
		// The list tab id also falls back to the arguments when the configured id is empty, not
		// only when the info object is missing.
		if ( MainTools.getLynxNewsListFragmentInfo(mContext) != null) {
			customizeTabIdList = MainTools.getLynxNewsListFragmentInfo(mContext).getCustomizeTabId();			
			if (TextUtils.isEmpty(customizeTabIdList)) {
				customizeTabIdList=getArguments().getString("customizedTabId");
			}
		}else {
			customizeTabIdList=getArguments().getString("customizedTabId");
		}
		// Both actions live under the same path on the configured server; they differ only in the
		// action name.
		advUrl = new StringBuffer().append(AppsDataInfo.getInstance(mContext).getServer()).append("/")
				.append("wc_mg").append("/").append("tabs_getPhotoInfoTabList.action")
				.toString();
		listUrl = new StringBuffer().append(AppsDataInfo.getInstance(mContext).getServer())
				.append("/").append("wc_mg").append("/")
				.append("tabs_getPhotoInfoTabFromL2ToL1.action")
				.toString();
		Log.v("------lynx--Infomation---------", "----------");
		title=getArguments().getString("inforName");
	}

	@Override
	public void onPause() {
		// Keeps the carousel position so onResume can restore it on the new adapter state.
		AdvertisementSelect=mSQPhotoListAdapter.selectPosition;
		super.onPause();
	}
	@Override
	public void onDestroyView() {
		// Releases the adapter's view pager before the view hierarchy is torn down.
		mSQPhotoListAdapter.removeViewPager();
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_home_page_base_lynxiniormation, container, false);
		// The adapter wraps the same m_aPageInfos instance, so every change to that list only
		// needs notifyDataSetChanged.
		mSQPhotoListAdapter=new Home_PageLayaoutBaseLynxInfiormationListAdapter(m_aPageInfos, mContext);
		// A fresh view starts the carousel at its first slide.
		AdvertisementSelect=0;
		initView(view);
		initListeners();
		return view;
	}
	protected void initView(View view) {
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyView);
		m_vCategoryListView = (AppsRefreshListView) view
				.findViewById(R.id.layout2_listView);
		m_vCategoryListView.setPullRefreshEnable(true);
		m_vCategoryListView.setDividerHeight(0);
		m_vCategoryListView.isOpenGestureDetector(true);
		m_vCategoryListView.setOnItemClickListener(this);
		m_vCategoryListView.setAdapter(mSQPhotoListAdapter);
	}
	

	protected void initListeners() {
		// Pull-down runs the advert request, whose callback then reloads the list from page one.
		// Pull-up appends the next page without clearing.
		m_vCategoryListView.setRefreshListViewListener(new AppsRefreshListView.AppsRefreshListViewListener() {
			
			@Override
			public void onRefresh() {
				initAdvData(true);
			}
			
			@Override
			public void onLoadMore() {
				// getAll is true only while no category code is selected.
				if (AppsCommonUtil.stringIsEmpty(mCategorycode)) {
					initListData(true, false);
				} else {
					initListData(false, false);
				}
			}
		});
		// Starts the list's own refresh once the listener is attached.
		m_vCategoryListView.autoRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Gives the restored carousel position back to the adapter before any reload rebuilds the
		// rows.
		mSQPhotoListAdapter.selectPosition=AdvertisementSelect;
		// An empty list triggers both loads. Otherwise the existing rows are kept and only the
		// views and paging state are recalculated.
		if (m_aPageInfos.size()==0) {
			initAdvData(false);
			initListData(true, false);
		} else {
			refreshListViewUI(true, true);
			}
		setTitle(title);
	}

	@Override
	public void onCancelLoadingDialog() {
		// Cancels any of the three requests that has been created; errors while cancelling are
		// only printed.
		try {
			if (advRequest != null) {
				advRequest.cancelRequest();
			}
			if (categoryRequest!=null) {
				categoryRequest.cancelRequest();
			}
			if (listRequest!=null) {
				listRequest.cancelRequest();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		// the list view has a header row, so shift the position by one
		int pos = position - 1;
		// The carousel row opens nothing; any other row pushes a detail screen for its id,
		// carrying the same title.
		if (!m_aPageInfos.get(pos).isFirst()) {
			Home_PageLayaoutBaseLynxFragmentDetailIormation detailFragment=new Home_PageLayaoutBaseLynxFragmentDetailIormation(navigationFragment, 
					0, m_aPageInfos.get(pos).getId());
			Bundle bundle=new Bundle();
			bundle.putString("inforName", title);
			detailFragment.setArguments(bundle);
			navigationFragment.pushNext(detailFragment, true);
		}
		
	}
	
	// Returns the index of the first category whose code equals mCategorycode, or -1 when the code
	// is empty or no category matches. Example: codes [a, b, c] with mCategorycode b gives 1.
	public int findPositionByCategoryID() {
		int postion = -1;
		
		if (TextUtils.isEmpty(mCategorycode)) {
			return postion;
		}
		
		if (mCategoryVOList.size() > 0) {
			for (int i = 0; i < mCategoryVOList.size(); i++) {
				if (mCategoryVOList.get(i).getCode().equals(mCategorycode)) {
					postion = i;
					return postion;
				}
			}
		} else {
			return postion;
		}
		return postion;
	}
	// Removes every list row but keeps the carousel row at index 0. Passing false for
	// wantToShowEmpty makes refreshListViewUI hide both the list and the empty view.
	public void clearData() {
		SQPageInfo tempPageInfo = null;
		if (m_aPageInfos.size() > 0) {
			if (m_aPageInfos.get(0).isFirst()) {
				tempPageInfo = m_aPageInfos.get(0);
			}

		}
		m_aPageInfos.clear();
		if (tempPageInfo != null) {
			m_aPageInfos.add(tempPageInfo);
		}
		refreshListViewUI(true, false);
		mSQPhotoListAdapter.notifyDataSetChanged();
	}
	
	

	@SuppressLint("NewApi") 
	public void initAdvData(final boolean background) {
		// The advert request is posted whether or not caching is enabled.
		boolean mOpenCache=(Boolean)AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache",false, 2);
		if(advRequest == null) {
			advRequest = new AppsHttpRequest(mContext);
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabIdAdv);
		// Adverts are always taken from page 1 of their tab.
		params.put("current", "1");
		params.put("jsoncallback", "vzmappcallback");
		
		advRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {
			
			@Override
			public void httpRequestDidFinish(AppsHttpRequest httpRequest,
					String resultName, String result) {
				// Stops both spinners, since the advert request can start from either a refresh or
				// a load.
				m_vCategoryListView.stopRefresh();
				m_vCategoryListView.stopLoadMore();
				if(AppsCommonUtil.stringIsEmpty(result)) {
					refreshListViewUI(true, true);
				} else {
					try {
						JSONObject jsonObject = MainTools.subStringToJSONObject(result);
						// This local vo shadows the field, so advert responses never change the
						// page count used by refreshListViewUI.
						SQPageInfo vo = SQPageInfo.createPhotoInfoTabFromJSON(jsonObject);
						if (vo != null) {
							List<SQPageInfo> list = vo.getPageInfolist();
							mAdvertisementList.clear();
							// Only the first MAX_ADV_COUNT entries become slides. Example: 8
							// entries give 5 slides, and 0 entries give none.
							for (int i = 0; i < list.size()&&i<MAX_ADV_COUNT; i++) {
								SQPageInfo pageInfo=list.get(i);
								Advertisement mAdvertisement=new Advertisement();
								mAdvertisement.setPhotoimage(pageInfo.getPicture1());
								mAdvertisement.setTitle(pageInfo.getTitle());
								mAdvertisement.setURL(pageInfo.getURL());
								mAdvertisementList.add(mAdvertisement);
							}
						
							// The head row is updated the same way for either value of background:
							// replaced or inserted when slides exist, removed when there are none.
							if (!background) {
								if (mAdvertisementList.size() > 0) {
									SQPageInfo mSQPageInfo=new SQPageInfo();
									mSQPageInfo.setFirst(true);
									mSQPageInfo.setAdvertisementList(mAdvertisementList);
									if (m_aPageInfos.size() > 0) {
										if (m_aPageInfos.get(0).isFirst()) {
											m_aPageInfos.set(0, mSQPageInfo);
										}else {
											m_aPageInfos.addFirst(mSQPageInfo);
										}
									} else {

										m_aPageInfos.addFirst(mSQPageInfo);

									}
								} else {
									if (m_aPageInfos.size() > 0) {
										if (m_aPageInfos.get(0).isFirst()) {
											m_aPageInfos.pollFirst();
										}
									}
								}
							} else {
								if (mAdvertisementList.size() > 0) {
									SQPageInfo mSQPageInfo=new SQPageInfo();
									mSQPageInfo.setFirst(true);
									mSQPageInfo.setAdvertisementList(mAdvertisementList);
									if (m_aPageInfos.size() > 0) {
										if (m_aPageInfos.get(0).isFirst()) {
											m_aPageInfos.set(0, mSQPageInfo);
										}else {
											m_aPageInfos.addFirst(mSQPageInfo);
										}
									} else {

										m_aPageInfos.addFirst(mSQPageInfo);

									}
								} else {
									if (m_aPageInfos.size() > 0) {
										if (m_aPageInfos.get(0).isFirst()) {
											m_aPageInfos.pollFirst();
										}
									}
								}
							}
							mSQPhotoListAdapter.notifyDataSetChanged();
						}
						
					
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				
				}
				// Runs after any finished advert response, even an empty or unparsable one, and
				// reloads list page one with clear set.
				initListData(false, true);
			}
			
			@Override
			public void httpRequestDidFail(AppsHttpRequest httpRequest, String resultName) {
				m_vCategoryListView.stopRefresh();
				m_vCategoryListView.stopLoadMore();
				// With no slides in memory, the carousel is rebuilt from the last parsed list page
				// if the cache is on.
				if(mAdvertisementList.size()==0){
					DealAdvCacheView();
				}
				// With nothing shown, the list is still loaded; otherwise the views switch to the
				// failure state.
				if (m_aPageInfos.size()==0) {
					initListData(false, true);
				} else {
					refreshListViewUI(false, true);
				}
			}
		}, advUrl, params);
	}

	// Builds the carousel from the first MAX_ADV_COUNT rows of the field vo, using the same
	// head-row rules as the advert callback. Nothing happens when the cache flag is off or vo is
	// null.
	public void DealAdvCacheView() {
		boolean mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		if (mOpenCache) {
			if (vo != null) {
				List<SQPageInfo> list = vo.getPageInfolist();
				mAdvertisementList.clear();
				for (int i = 0; i < list.size()&&i<MAX_ADV_COUNT; i++) {
					SQPageInfo pageInfo=list.get(i);
					Advertisement mAdvertisement=new Advertisement();
					mAdvertisement.setPhotoimage(pageInfo.getPicture1());
					mAdvertisement.setTitle(pageInfo.getTitle());
					mAdvertisement.setURL(pageInfo.getURL());
					mAdvertisementList.add(mAdvertisement);
				}
				
				if (mAdvertisementList.size() > 0) {
					SQPageInfo mSQPageInfo=new SQPageInfo();
					mSQPageInfo.setFirst(true);
					mSQPageInfo.setAdvertisementList(mAdvertisementList);
					if (m_aPageInfos.size() > 0) {
						if (m_aPageInfos.get(0).isFirst()) {
							m_aPageInfos.set(0, mSQPageInfo);
						}else {
							m_aPageInfos.addFirst(mSQPageInfo);
						}
					} else {

						m_aPageInfos.addFirst(mSQPageInfo);

					}
				} else {
					if (m_aPageInfos.size() > 0) {
						if (m_aPageInfos.get(0).isFirst()) {
							m_aPageInfos.pollFirst();
						}
					}
				}
				mSQPhotoListAdapter.notifyDataSetChanged();
			}
		}
		
	}
	// When the cache read yields a page, the list becomes the carousel row (if any) followed only
	// by the cached rows. tempList is cleared before use, so earlier list rows are dropped.
	public void DealListCacheData(){
		vo = ReadListCacheData();
		if (vo != null) {
			// Continues paging after the cached page.
			current = vo.getCurrent();
			List<SQPageInfo> tempList = new ArrayList<SQPageInfo>();
			for (int i = 0; i < m_aPageInfos.size(); i++) {
				SQPageInfo info = m_aPageInfos.get(i);
				if (!info.isFirst()) {
					tempList.add(m_aPageInfos.get(i));
				}
			}
			SQPageInfo tempPageInfo = null;
			List<SQPageInfo> list = vo.getPageInfolist();
			if (m_aPageInfos.size() > 0) {
				if (m_aPageInfos.get(0).isFirst()) {
					tempPageInfo = m_aPageInfos.get(0);
				}
			}
			tempList.clear();
			m_aPageInfos.clear();
			if (tempPageInfo != null) {
				m_aPageInfos.add(tempPageInfo);
			}
			m_aPageInfos.addAll(tempList);
			m_aPageInfos.addAll(list);
			refreshListViewUI(true, true);
			mSQPhotoListAdapter.notifyDataSetChanged();
		}
	}
	public SQPageInfo ReadListCacheData(){
		boolean mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		SQPageInfo vo=null;
		fragmentInfo.getCustomizeTabId();
		return vo;
	}
	
	// clear restarts paging at page 1 and replaces existing list rows. Without it, the next page
	// is appended. Example: current 2 with clear false requests current=3.
	public void initListData(final boolean getAll,final boolean clear) {
		final boolean mOpenCache=(Boolean)AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache",false, 2);
		if(listRequest == null) {
			listRequest = new AppsHttpRequest(mContext);
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabIdList);
		params.put("appId", AppsProjectInfo.getInstance(mContext).appID);
		// Must run before current is written into the params, so a cleared request asks for page
		// 1.
		if (clear) {
			current = 0;
		}
		params.put("current", "" + (current + 1));
		params.put("categoryId", tabId);
		params.put("jsoncallback", "vzmappcallback");
		// Records the category id sent with this request.
		mPreviousCategorycode = tabId;
		listRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {
			
			@Override
			public void httpRequestDidFinish(AppsHttpRequest httpRequest,
					String resultName, String result) {
				if(AppsCommonUtil.stringIsEmpty(result)) {
					refreshListViewUI(true, true);
				} else {
					try {
						JSONObject jsonObject = MainTools.subStringToJSONObject(result);
						vo = SQPageInfo.createPhotoInfoTabFromJSON(jsonObject);
						if(vo != null) {								
							// Adopts the server's page number, so the next load-more asks for the
							// page after it.
							current = vo.getCurrent();
							List<SQPageInfo> tempList = new ArrayList<SQPageInfo>();
							// Collects the existing list rows, leaving out the carousel row.
							for (int i = 0; i < m_aPageInfos.size(); i++) {
								SQPageInfo info=m_aPageInfos.get(i);
								if (!info.isFirst()) {
									tempList.add(m_aPageInfos.get(i));
								}
							}
							SQPageInfo tempPageInfo = null;
							List<SQPageInfo> list = vo.getPageInfolist();
							if (m_aPageInfos.size() > 0) {
								if (m_aPageInfos.get(0).isFirst()) {
									tempPageInfo = m_aPageInfos.get(0);
								}
							}
							// A cleared load drops old rows so the fresh page replaces them rather
							// than following them.
							if (clear) {
								tempList.clear();
							}
							// Rebuilds the list in a fixed order: carousel row, kept rows, then
							// the new page.
							m_aPageInfos.clear();
							if (tempPageInfo != null) {
								m_aPageInfos.add(tempPageInfo);
							}
							AppsLog.e("====is null ? ====", m_aPageInfos+" : "+tempList+" : "+list);
							m_aPageInfos.addAll(tempList);
							m_aPageInfos.addAll(list);
							refreshListViewUI(true, true);
							mSQPhotoListAdapter.notifyDataSetChanged();
						}
						// Only page-one responses are written to the cache, stored under the list
						// URL, tab id and category id.
						if (clear&&mOpenCache&&TEST_CACHE) {
							AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, listUrl, customizeTabIdList, result, 1, tabId);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A cleared load came from pull-down, so the refresh spinner is stopped; otherwise
				// the load-more footer is.
				if (clear) {
					m_vCategoryListView.stopRefresh();
				} else {
					m_vCategoryListView.stopLoadMore();
				}
				
				refreshListViewUI(true, true);
			}
			
			@Override
			public void httpRequestDidFail(AppsHttpRequest httpRequest,
					String resultName) {
				if (clear) {
					m_vCategoryListView.stopRefresh();
				} else {
					m_vCategoryListView.stopLoadMore();
				}
				// Falls back to cached rows only when no list rows are shown, that is, the list is
				// empty or holds just the carousel row.
				if (m_aPageInfos.size() == 0|| (m_aPageInfos.size() == 1 && m_aPageInfos.get(0).isFirst())) {
					DealListCacheData();
				}
				refreshListViewUI(false, true);
			}
		}, listUrl, params);
		Log.i("cx", "listUrl***----"+listUrl);
		Log.i("cx", "params****----"+params);
	}
	
	public void refreshListViewUI(boolean successOrFail,
			boolean wantToShowEmpty) {
		// Row count excludes the advertisement row when it is compared with the server's total
		// count.
		if ((vo != null && m_aPageInfos != null // 当数据已经加载完成
				&& m_aPageInfos.size() - (m_aPageInfos.size() > 0 && m_aPageInfos.get(0).isFirst() ? 1 : 0) >= vo.getCount())
				|| (m_aPageInfos.size()>0&&m_aPageInfos.get(0).isFirst()&&m_aPageInfos.size()<=1) // 或当只有一条数据是广告栏，并且广告栏在第一条时，
		) {
			isLastPage = true;
			m_vCategoryListView.setIsLastPage(true); // 加载更多的框隐藏
			// With only the carousel showing, pull-up is disabled outright. Otherwise it stays
			// enabled while the footer shows the list as complete.
			if (m_aPageInfos.size()>0&&m_aPageInfos.get(0).isFirst()&&m_aPageInfos.size()<=1) { // 并且只有一条数据是广告栏，并且广告栏在第一条时
				m_vCategoryListView.setPullLoadEnable(false); // 禁止上拉加载
			} else {
				m_vCategoryListView.setPullLoadEnable(true);
			}
		} else {
			isLastPage = false;
			m_vCategoryListView.setIsLastPage(false);
			m_vCategoryListView.setPullLoadEnable(true);
		}
		if (wantToShowEmpty) {
			if (m_aPageInfos.size() == 0) { // 当列表没有数据时
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				// successOrFail chooses which empty message appears: the no-content message after
				// a successful load, the no-network message after a failure.
				if (successOrFail) {
					mAppsEmptyView.setEmptyContentShow();
				} else {
					mAppsEmptyView.setNotNetShow();
				}
			} else {
				mAppsEmptyView.setVisibility(View.GONE);
				m_vCategoryListView.setVisibility(View.VISIBLE);
			}
		} else {
			// Callers pass false for wantToShowEmpty to hide both views, as clearData does.
			m_vCategoryListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}
	
	

}
