/*
 * Drives a two-level list screen: onResume either redraws from categories already held or posts
 * the category request to FirstUrl, whose reply fills mCategoryVOList. reFreshView then highlights
 * the category at mSelectposition and, when no pages are held, calls onRefresh to post the page
 * request to SecondUrl. httpRequestDidFinish and httpRequestDidFail tell the two replies apart by
 * comparing the action with the stored URLs, so each URL field is set before its request is
 * posted. A page-1 reply replaces m_aPageInfos, later pages append, and isLastPage, set from the
 * reply's total count, gates onLoadMore. With the OpenCache setting on, page-1 replies are saved
 * and empty or failed replies fall back to cached data.
 */
package com.quamerio.shell.tabs.photo_info_tab_level3.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsChooseView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.Photo_Info_Tab_Level3_layout1_Choose_BaseAdapter;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.base.vo.PhotoInfoTabVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-level screen: the category list comes from the FirstUrl request, then the page list for the
 * selected category comes from the SecondUrl request. Responses are routed by comparing the
 * action string with these two URLs.
 */
public abstract class Photo_Info_Tab_Level3Layout_Choose_BaseFragment extends AppsRootFragment implements
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener,
		Photo_Info_Tab_Level3_layout1_Choose_BaseAdapter.Photo_Info_Tab_Level3_layout1_Choose_BaseAdapterListener,
		AppsRefreshListView.AppsRefreshListViewListener, AppsChooseView.AppsChooseViewClickListent {

	/**
	 * Operation codes for processPhotoInfoTabList: 0 replaces the page list and 1 appends to it;
	 * any other value makes it throw.
	 */
	private static final byte LISTOPER_RELOAD = 0;
	private static final byte LISTOPER_ADD = 1;
	protected AppsRefreshListView m_vCategoryListView;
	protected Photo_Info_Tab_Level3_layout1_Choose_BaseAdapter mPhotoInfoTabLevel3layout1ChooseBaseAdapter;
	protected List<PageInfo> m_aPageInfos;
	protected AppsChooseView mAppsChooseView;
	protected TextView mSelectTextView;
	protected ImageView mCategorySelectLine;
	/**
	 * Index into mCategoryVOList of the highlighted category; reFreshView reads it, and the
	 * pre-draw listener in onResume uses it to pick a scroll offset.
	 */
	protected int mSelectposition = 0;
	private FragmentActivity mContext;
	protected String mCategorycode;
	protected AppsLoadingDialog loginDialog;
	AppsHttpRequest request;
	protected String ServerUrL ;
	protected ArrayList<CategoryVO> mCategoryVOList;
	/**
	 * Page number of the last page reply that was parsed or read from cache; onLoadMore asks for
	 * current + 1.
	 */
	protected int current = 1;
	/**
	 * Page asked for by the last onRefresh(int); above 1 it is a load-more.
	 */
	private int requestedPage = 1;
	protected String FirstUrl = null;
	protected String code;
	protected AppsEmptyView mAppsEmptyView;
	/**
	 * Set to true once m_aPageInfos holds at least the reply's total count; while it is true,
	 * onLoadMore sends nothing.
	 */
	private boolean isLastPage;
	private String SecondUrl = null;
	private boolean isScrollTo = false;
	/**
	 * Filled in onCreate from local config with a default of false; it decides whether replies are
	 * cached and whether failures fall back to the cache.
	 */
	protected Boolean mOpenCache = false;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		mContext = (FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_info_tab_level3_base_choose,
				container, false);
		// Lets the next pre-draw pass scroll the chooser once.
		isScrollTo = true;
		// The list passed here was created in onCreate, which the fragment lifecycle runs before
		// onCreateView; reFreshView hands the list over again through setCount.
		mPhotoInfoTabLevel3layout1ChooseBaseAdapter=
				new Photo_Info_Tab_Level3_layout1_Choose_BaseAdapter(mCategoryVOList,mContext);

		// setListener runs before initView, so at first creation the view fields are still null
		// when a subclass override runs.
		setListener();
		initView(view);
		return view;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Server base that prefixes both FirstUrl and SecondUrl.
		ServerUrL=AppsDataInfo.getInstance(mContext).getServer();
		m_aPageInfos = new ArrayList<PageInfo>();
		mCategoryVOList=new ArrayList<CategoryVO>();
		// The arguments must exist and hold "code", or this throws; the value is sent as
		// categoryCode with every page request.
		code = (String) getArguments().get("code");
		
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
	}

	protected void initView(View view) {
		m_vCategoryListView = (AppsRefreshListView) view
				.findViewById(R.id.layout1_listView);
		mAppsChooseView = (AppsChooseView) view
				.findViewById(R.id.appschooseView);
		mAppsChooseView.SetAppsChooseViewClickListener(this);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.level3_layout1_empty);
		// Pull-to-refresh ends in onRefresh() for page 1, and pull-to-load ends in onLoadMore.
		m_vCategoryListView.setPullLoadEnable(true);
		m_vCategoryListView.setPullRefreshEnable(true);
		m_vCategoryListView.setDividerHeight(0);
		m_vCategoryListView.setOnItemClickListener(this);
		m_vCategoryListView.setRefreshListViewListener(this);
		// initData shows this dialog, and both reply handlers close it through
		// onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
	}

	@Override
	public void onResume() {
		// When categories are already held, for example on returning to the screen, the view is
		// rebuilt from them without a new category request.
		if (mCategoryVOList!=null && mCategoryVOList.size() > 0) {
			reFreshView();
		}else {
			initData();
		}
		ViewTreeObserver vto = mAppsChooseView.getViewTreeObserver();
		isScrollTo = true;
		// A new listener is added on every resume; isScrollTo limits each resume to one scroll,
		// and a selected position outside lmaplength is skipped. Returning true lets the draw go
		// ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (mSelectposition < mPhotoInfoTabLevel3layout1ChooseBaseAdapter.lmaplength.size() && isScrollTo) 
				{
					int width =  mPhotoInfoTabLevel3layout1ChooseBaseAdapter.lmaplength.get(mSelectposition);
					mAppsChooseView.ScrollTo(width);
					isScrollTo = false;
				}
				return true;
			}
		});


		super.onResume();
	}
	
	
	/**
	 * Returns an empty list when caching is off, so callers can addAll the result without a null
	 * check.
	 */
	public ArrayList<CategoryVO> ReadFirstCacheData() {
		ArrayList<CategoryVO> volist= new ArrayList<CategoryVO>();
		if (mOpenCache) {
		volist = AppsCacheManager.defaultManager().ReadCategoryVOfromDetailCache(mContext, FirstUrl, getCustomizeTabId());
		}
		
		return volist;
	}
	
	/**
	 * Returns null when caching is off; callers then treat it as having no cached page.
	 */
	public PhotoInfoTabVO ReadSecondCacheData() {
		PhotoInfoTabVO vo = null;
		if (mOpenCache) {
			vo = AppsCacheManager.defaultManager().ReadPhotoInfofromDetailCacheHasCategorycode(mContext, SecondUrl, getCustomizeTabId(), mCategorycode);
		}
		
		return vo;
	}
	
	/**
	 * Appends the cached categories to mCategoryVOList; if none are found, isHasNetWork chooses
	 * between the empty-content and the no-network message. With caching off it does nothing.
	 */
	public void DealFirstLevelCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
		mCategoryVOList.addAll(ReadFirstCacheData());

		if (mCategoryVOList != null && mCategoryVOList.size() > 0) {
			reFreshView();
		} else {
			if (isHasNetWork) {
				mAppsChooseView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setEmptyContentShow();
			}else {
				mAppsChooseView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setNotNetShow();
			}

		}
		}
	}
	
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
		PhotoInfoTabVO vo= ReadSecondCacheData();
		if (vo != null) {
			// Same page-1 reload versus append rule as a network reply.
			current = vo.getCurrent();
			processPhotoInfoTabList(vo.getPageInfolist(),
					vo.getCurrent() == 1 ? LISTOPER_RELOAD
							: LISTOPER_ADD);
			// Example: a cached count of 25 with 10 items held leaves more pages to load; 25 items
			// held marks the last page.
			if (m_aPageInfos != null
					&& m_aPageInfos.size() < vo.getCount()) {
				isLastPage = false;
				m_vCategoryListView.setIsLastPage(false);
				m_vCategoryListView.setPullLoadEnable(true);
			} else {
				isLastPage = true;
				m_vCategoryListView.setIsLastPage(true);
			}
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vCategoryListView.setVisibility(View.GONE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			}else {
				mAppsEmptyView.setNotNetShow();
			}

		}
		}
	}
	protected void initSecondData() {
		String[] array = new String[1];
		array[0] = String.format("customizeTabId=%s", getCustomizeTabId());
	}
	@Override
	public void onRefresh() {
		onRefresh(1);
	}


	protected abstract String getCustomizeTabId();
	/**
	 * mCategoryVOList must be non-empty and mSelectposition must be within it, or the get below
	 * throws IndexOutOfBoundsException. The view the adapter returns for that position is restyled
	 * as selected.
	 */
	public void reFreshView() {
		mAppsChooseView.setVisibility(View.VISIBLE);
		mAppsEmptyView.setVisibility(View.GONE);
		mPhotoInfoTabLevel3layout1ChooseBaseAdapter.setCount(mCategoryVOList);
		mAppsChooseView.getAppsLayout().setAdapter(
				mPhotoInfoTabLevel3layout1ChooseBaseAdapter);
		View myview = mPhotoInfoTabLevel3layout1ChooseBaseAdapter.getView(
				mSelectposition, null, null);
		// This code becomes categoryId in the page request and the key for the page cache.
		mCategorycode = mCategoryVOList.get(mSelectposition).getCode();
		if (myview != null) {
			TextView textView = (TextView) myview
					.findViewById(R.id.gallery_bt);
			ImageView myCateGoryLine = (ImageView) myview
					.findViewById(R.id.gallery_line);
			mCategorySelectLine = myCateGoryLine;
			mSelectTextView = textView;
			mSelectTextView.setBackgroundColor(0);
			mSelectTextView.setTextColor(mContext.getResources().getColor(
					R.color.category_select_color));
			myCateGoryLine.setBackgroundColor(mContext.getResources().getColor(
					R.color.category_select_color));

			// 选中之后刷新第三级数据
			if (m_aPageInfos != null && m_aPageInfos.size() < 1) {
				onRefresh();
			} else {
				// Pages are already held, for example after a resume, so the list is rebound
				// without a new request.
				m_vCategoryListView.setAdapter(getListViewAdapter(m_aPageInfos));
				if (isLastPage) {
					m_vCategoryListView.setIsLastPage(true);
				}
			}
		}

	}

	/**
	 * Requests one page of the selected category. The URL is stored in SecondUrl so
	 * httpRequestDidFinish can recognise the reply.
	 */
	protected void onRefresh(int current) {
		String[] array = new String[3];
		array[0] = String.format("customizeTabId=%s", getCustomizeTabId());
		array[1] = String.format("current=%s", current);
		array[2] = String.format("categoryId=%s", mCategorycode);
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("current", String.valueOf(current));
		// Stored when the request is sent, because current changes only when a reply arrives;
		// httpRequestDidFail uses it to tell a first-page failure from a load-more failure.
		requestedPage = current;
		// categoryCode is the fragment's "code" argument, while categoryId is the selected
		// category.
		params.put("categoryCode", code);
		params.put("categoryId", mCategorycode);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL).append("/")
				.append("wc_mg").append("/")
				.append("tabs_getPhotoInfoTabFromL2ToL1.action");
		// The URL has no query part, so every page of every category matches SecondUrl in the
		// reply handlers.
		SecondUrl = stringBuffer.toString();
		Log.v("------Photo_Info_Tab_Level3Layout_Choose_BaseFragment---------", "----------");
		request.post(this, SecondUrl, params);
	}

	@Override
	public abstract void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3);

	@Override
	public void onLoadMore() {
		if (!isLastPage) {
			// Example: after page 2 has arrived, current is 2 and page 3 is requested.
			onRefresh(current + 1);
		}
	}

	public abstract void setListener();

	protected abstract AppsBaseAdapter<PageInfo> getListViewAdapter(List<PageInfo> vPageInfos);

	protected void initData() {
		// FirstUrl is assigned before the post, so the reply can be matched to it.
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL).append("/")
				.append("wc_mg").append("/")
				.append("tabs_getPhotoInfoTabCategory.action");
		FirstUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, FirstUrl, params);
	}

	/**
	 * Reload replaces the list reference and builds a new adapter; append adds into the held list
	 * without rebinding. The visibility step looks only at this batch, so an empty appended page
	 * also hides the list.
	 */
	protected void processPhotoInfoTabList(List<PageInfo> vPageInfos, byte oper) {
		if (oper == LISTOPER_RELOAD) {
			// Before onAttach mContext is null and a reload is ignored.
			if (vPageInfos != null && mContext != null) {
				m_aPageInfos = vPageInfos;
				m_vCategoryListView
						.setAdapter(getListViewAdapter(vPageInfos));
			}
		} else if (oper == LISTOPER_ADD) {
			if (vPageInfos != null && vPageInfos.size() > 0) {
				m_aPageInfos.addAll(vPageInfos);
			}
		} else {
			throw new RuntimeException(
					"oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");
		}
		if (vPageInfos != null && vPageInfos.size() > 0) {
			mAppsEmptyView.setVisibility(View.GONE);
			m_vCategoryListView.setVisibility(View.VISIBLE);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vCategoryListView.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Both indicators stop whichever request finished.
		m_vCategoryListView.stopLoadMore();
		m_vCategoryListView.stopRefresh();
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {
			// For an empty reply, caching off shows the empty-content view. Caching on falls back
			// to cached data with isHasNetWork true, because the request itself got an answer.
			if (action.equals(FirstUrl)) {
				if (!mOpenCache) {
				mAppsChooseView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setEmptyContentShow();
				return;
				}else {
					DealFirstLevelCacheView(true);
					return;
				}
			} else if (action.equals(SecondUrl)) {
				if (!mOpenCache) {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setEmptyContentShow();
				return;
				}else {
				DealCacheView(true);
				return;
				}
			}
		}
		// Non-empty page reply: if the JSON cannot be parsed, the exception is only printed and
		// the list stays as it was.
		if (action.equals(SecondUrl)) {
			try {
				JSONObject jsonObject = MainTools
						.subStringToJSONObject(responseData);
				PhotoInfoTabVO vo = PhotoInfoTabVO
						.createFromJSON(jsonObject);
				if (vo != null) {
					current = vo.getCurrent();
					processPhotoInfoTabList(vo.getPageInfolist(),
							vo.getCurrent() == 1 ? LISTOPER_RELOAD
									: LISTOPER_ADD);
				}
				if (mOpenCache) {
					// Only page 1 is cached, keyed by URL, tab id and category code, so later
					// pages are never restored from the cache.
					if (current == 1 && mOpenCache) {
					AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, SecondUrl, getCustomizeTabId(), responseData, 1, mCategorycode);
				}
				}
				
				if (vo != null) {
					if (m_aPageInfos != null
							&& m_aPageInfos.size() < vo.getCount()) {
						isLastPage = false;
						m_vCategoryListView.setIsLastPage(false);
						m_vCategoryListView.setPullLoadEnable(true);
					} else {
						isLastPage = true;
						m_vCategoryListView.setIsLastPage(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (action.equals(FirstUrl)) {
			// Clearing first makes a refetch replace the categories; a JSON error partway through
			// keeps those parsed before it.
			mCategoryVOList.clear();
			try {
				JSONArray jsonArray = MainTools
						.subStringToJSONArray(responseData);
				if (jsonArray != null) {
					if (mOpenCache) {
					// The raw reply is saved before parsing, so saveAndClear runs even if a later
					// item fails to parse.
					AppsCacheManager.defaultManager().saveAndClear(mContext, FirstUrl,
							getCustomizeTabId(), responseData, 1);

					}
					for (int i = 0; i < jsonArray.length(); i++) {
						CategoryVO vo = CategoryVO.createFromJSON(jsonArray
								.getJSONObject(i));
						mCategoryVOList.add(vo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (mCategoryVOList != null && mCategoryVOList.size() > 0) {
				reFreshView();
			} else {
				mAppsChooseView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vCategoryListView.stopLoadMore();
		m_vCategoryListView.stopRefresh();
		// With caching on, the fallback runs only when current, the last page received, is 1.
		// Without caching, only a failed first page shows the no-network view; a failed load-more
		// keeps the list.
		if (action.equals(SecondUrl)) {
			if (mOpenCache) {
				if (current==1) {
					DealCacheView(false);
					
				}
				
			}else if (requestedPage == 1) {
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setNotNetShow();
			}
		} else if (action.equals(FirstUrl)) {
			if (mOpenCache) {
				DealFirstLevelCacheView(false);
			}else {
				mAppsChooseView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vCategoryListView.setVisibility(View.GONE);
				mAppsEmptyView.setNotNetShow();
			}
		}
	}

	@Override
	public void didClick(View view, int index) {

	}

}
