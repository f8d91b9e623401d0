/*
 * Base class for a paged, pull-to-refresh list of a tab's photo info items; subclasses supply the
 * row adapter. onRefresh posts a page request, and httpRequestDidFinish parses the JSON into a
 * PhotoInfoTabVO and hands its item list to processPhotoInfoTabList. That method replaces the list
 * for page 1, appends later pages and switches between the list and the empty view. If page 1
 * returns nothing or fails, DealCacheView falls back to a cached first page when caching is on.
 * The fields current, mRequestPage, isLastPage, vo and m_aPageInfos carry paging state between
 * these calls, and tapping a row pushes a detail fragment.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.PhotoInfoTabVO;
import com.quamerio.base.vo.VO;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Photo_Info_Tab_Level1LayoutBaseFragment<V extends VO>  extends
AppsRootFragment implements
		AppsRefreshListView.OnRefreshListViewItemClickListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	protected Context mContext;
	protected AppsRefreshListView m_vListView;
	protected View rootView;

	/**
	 * LISTOPER_RELOAD replaces the list and installs a new adapter, LISTOPER_ADD appends to the
	 * existing list, and processPhotoInfoTabList throws on any other value.
	 */
	protected static final byte LISTOPER_RELOAD = 0;
	protected static final byte LISTOPER_ADD = 1; // 添加分页
	protected List<V> m_aPageInfos;
	protected Boolean isLoadMoreEnable = true;
	protected AppsHttpRequest request;
	protected AppsEmptyView mAppsEmptyView;
	protected String ServerUrL;
	protected AppsLoadingDialog loginDialog;
	protected Boolean mOpenCache = false;
	protected String mUrl;

	/**
	 * Page number reported by the last parsed or cached response, not the one requested;
	 * onLoadMore asks for this plus one.
	 */
	protected int current = 1;// 当前页数
	protected boolean isLastPage;// 是否已经是最后一页
	/**
	 * Page asked for by the latest onRefresh, so the response handlers can limit the cache
	 * fallback to first-page loads.
	 */
	private int mRequestPage = 1;
	
	/**
	 * Last parsed or cached response; its count is the total that processPhotoInfoTabList compares
	 * the loaded size against.
	 */
	PhotoInfoTabVO vo;
	public Photo_Info_Tab_Level1LayoutBaseFragment(
			AppsFragmentActivity activity, int backgroundResources) {
		super(activity, backgroundResources);
	}

	public Photo_Info_Tab_Level1LayoutBaseFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		// onRefresh builds its URL from ServerUrL, so it has to be read here before the first
		// request on resume.
		ServerUrL = AppsDataInfo.getInstance(mContext)
				.getServer();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",
				false, 2);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_tabs_photo_info_tab_level1_base, container,
				false);
		initView(rootView);
		initListener();
		return rootView;
	}

	@Override
	public void onResume() {
		initData();
		super.onResume();
	}

	protected void initData() {
		// vo is checked as well because processPhotoInfoTabList reads vo.getCount(); with held
		// items the list is rebuilt from memory on each resume instead of refetched.
		if (vo != null && m_aPageInfos != null && m_aPageInfos.size() > 0) {
			processPhotoInfoTabList(m_aPageInfos, LISTOPER_RELOAD);
		} else {
			onRefresh();
		}
	}

	public void initView(View v) {
		m_vListView = (AppsRefreshListView) v.findViewById(R.id.listView);
		m_vListView.setPullLoadEnable(true);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		
		mAppsEmptyView = (AppsEmptyView) v.findViewById(R.id.emptyview_base);
		setRefreshListViewLoadMoreEnable();
	}

	public void initListener() {
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (m_aPageInfos == null) {
			return;
		}
		// Positions at or past the item count are ignored, so a row without a backing item does
		// nothing.
		if (position >= m_aPageInfos.size())
			return;
		onItemClick(m_aPageInfos.get(position));
	}

	protected abstract AppsBaseAdapter<V> getListViewAdapter(List<V> dataInfos);

	protected void processPhotoInfoTabList(List<V> p_aPageInfos, byte p_Oper) {
		if (p_Oper == LISTOPER_RELOAD) {
			// A null list on reload leaves the previous list and adapter in place.
			if (p_aPageInfos != null && mContext != null) {
				m_aPageInfos = p_aPageInfos;
				m_vListView.setAdapter(getListViewAdapter(m_aPageInfos));
			}
		} else if (p_Oper == LISTOPER_ADD) {
			if (p_aPageInfos != null && p_aPageInfos.size() > 0) {
				// Appending needs m_aPageInfos to be set by an earlier reload; if no reload has
				// run, this throws NullPointerException. The adapter is then told its data changed.
				m_aPageInfos.addAll(p_aPageInfos);
				MainTools.notifyListChanged(m_vListView);
			}
		} else {
			throw new RuntimeException(
					"oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");
		}
		if (m_aPageInfos == null || m_aPageInfos.size() == 0) {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		} else {
			// For example, 20 loaded items with a total count of 20 marks the last page; 10 of 25
			// keeps load-more enabled.
			if(m_aPageInfos.size()>=vo.getCount())
			{
				//最后一页
				isLastPage=true;
				m_vListView.setIsLastPage(true);
			}else
			{
				isLastPage=false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			}
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected String getCustomizeTabId() {
		return this.fragmentInfo.getCustomizeTabId();
	}

	/**
	 * The item goes in as "pageinfo"; onPutArguments lets subclasses add extras such as
	 * "show_price" before the detail fragment is pushed.
	 */
	protected void onItemClick(V baseInfo) {
		Bundle arguments = new Bundle();
		arguments.putSerializable("pageinfo", baseInfo);
		onPutArguments(arguments);
		Photo_Info_Tab_LayoutDetailFragment substituteNormalFragment = new Photo_Info_Tab_LayoutDetailFragment(
				this, 0);
		substituteNormalFragment.setArguments(arguments);

		this.pushNext(substituteNormalFragment, true);
	}

	protected void onPutArguments(Bundle arguments) {
	};

	public void onRefresh() {
		onRefresh(1);
	}

	/**
	 * Posts customizeTabId, the page number and a callback name to the list action under
	 * ServerUrL; mUrl is kept because the cache uses it as a key. One request object is created
	 * lazily and reused.
	 */
	protected void onRefresh(int current) {
		if (request == null)
			request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		params.put("current", String.valueOf(current));
		mRequestPage = current;
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(ServerUrL);
		sBuffer.append("/");
		sBuffer.append("wc_mg");
		sBuffer.append("/");
		sBuffer.append("tabs_getPhotoInfoTabList.action");
		mUrl = sBuffer.toString();
		request.post(this, mUrl, params);
	}

	public void onLoadMore() {
		// No request is made once the last page is reached; with current at 2, page 3 is
		// requested.
		if (!isLastPage) {
			onRefresh(current + 1);
		}
	}

	public void httpRequestDidFinish(AppsHttpRequest p_request, String action,
			String responseString) {
		// Loading indicators are stopped before the response is checked, so they end on every
		// outcome.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		if (TextUtils.isEmpty(responseString)) {
			// The cache fallback only runs when page 1 was requested, so a failed load-more
			// leaves the loaded list in place.
			if (mRequestPage == 1) {
				DealCacheView(true);
			}
			return;
		}
		if (responseString != null) {
			try {
				JSONObject jsonObject = MainTools
						.subStringToJSONObject(responseString);
				vo = PhotoInfoTabVO.createFromJSON(jsonObject);
				if (vo != null)
				{
					current = vo.getCurrent();
					// Only first-page responses are written to the cache, keyed by mUrl and the
					// tab id, so a cache read yields a first page.
					if (mOpenCache && vo.getCurrent()==1) {
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, getCustomizeTabId(), responseString,1);
					}
					 // The VO's item list is cast without checks to List<V>; page 1 replaces the
					 // list and later pages append.
					 processPhotoInfoTabList((List<V>) (List) vo.getPageInfolist(), vo.getCurrent()==1? LISTOPER_RELOAD :LISTOPER_ADD);  
					
				}
			} catch (JSONException e) {
				// A parse error is only printed; the list stays as it was and no cache fallback
				// runs.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// A failed load-more keeps the loaded list; only a failed first page falls back to the
		// cache or the no-network view.
		if (mRequestPage == 1) {
			DealCacheView(false);
		}
	}

	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	public void setRefreshListViewLoadMoreEnable() {
		isLoadMoreEnable = true;
		m_vListView.setPullLoadEnable(true);
	}

	public PhotoInfoTabVO ReadCacheData() {
		PhotoInfoTabVO result = null;
		// Returns null when caching is off or nothing is cached for this URL and tab.
		if (mOpenCache) {
			result = AppsCacheManager.defaultManager()
					.ReadPhotoInfofromDetailCache(mContext, mUrl,
							 getCustomizeTabId());
		}
		return result;
	}
	
	/**
	 * isHasNetWork picks between the empty-content view and the no-network view when there is no
	 * cached page to show.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
		     vo = ReadCacheData();
			if (vo != null) {
				current = vo.getCurrent();
				processPhotoInfoTabList((List<V>) (List) vo.getPageInfolist(), vo.getCurrent()==1? LISTOPER_RELOAD :LISTOPER_ADD);
				// Repeats the last-page decision from processPhotoInfoTabList, but a null list
				// also counts as the last page.
				if (m_aPageInfos != null&&(m_aPageInfos.size()<vo.getCount())) {
					isLastPage = false;
					m_vListView.setIsLastPage(isLastPage);
					m_vListView.setPullLoadEnable(true);
				} else
				{
					isLastPage=true;
					m_vListView.setIsLastPage(true);
				}
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				m_vListView.setVisibility(View.GONE);
				if (isHasNetWork) {
					mAppsEmptyView.setEmptyContentShow();
				} else {
					mAppsEmptyView.setNotNetShow();
				}
			}
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	}

}
