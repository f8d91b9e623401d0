/*
 * Loads a paged list of team members from the server into a pull-to-refresh list, and falls back
 * to a local cache or an empty view when there is no data. onCreate reads the cache switch and
 * server base URL. onCreateView inflates and wires the list, and onResume either reuses already
 * loaded items or requests page 1. Each response is parsed into the shared Pagination vo, which
 * sets current. Page 1 is then cached and replaces the list, while later pages are appended.
 * Subclasses supply the row adapter through getListViewAdapter and may override the typed
 * onItemClick hook.
 */
package com.quamerio.shell.tabs.about_team.base;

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
import com.quamerio.base.vo.Pagination;
import com.quamerio.base.vo.VO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AboutTeamLayoutBaseFragment<AboutTeamVO extends VO> extends
		AppsRootFragment implements AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsRefreshListView.AppsRefreshListViewListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener {
	/**
	 * List operation codes for processPhotoInfoTabList: RELOAD swaps in a new list and a fresh
	 * adapter, while ADD appends to the existing list.
	 */
	protected static final byte LISTOPER_RELOAD = 0;
	protected static final byte LISTOPER_ADD = 1;
	protected Boolean isLoadMoreEnable = true;
	protected AppsRefreshListView m_vListView;
	protected Context mContext;
	protected ArrayList<AboutTeamVO> m_aPageInfos;
	protected AppsHttpRequest request;
	protected String mUrl;
	protected View rootView;
	protected Boolean mOpenCache = false;

	protected AppsEmptyView mAppsEmptyView;
	protected boolean isLastPage;
	protected String ServerUrL;
	protected AppsLoadingDialog loginDialog;
	/**
	 * Page number of the last page received, starting at 1; onLoadMore asks for current + 1.
	 */
	protected int current = 1;
	/**
	 * Last Pagination parsed from the server or read from the cache. Its total count decides
	 * isLastPage, and initData only reuses the list when it is non-null.
	 */
	Pagination vo;

	/* Constructors */
	public AboutTeamLayoutBaseFragment() {
		super();
	}

	public AboutTeamLayoutBaseFragment(AppsFragmentActivity activity, int type) {
		super(activity, type);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Context, cache switch (default false), loading dialog and server base URL are all read
		// here; onRefresh later needs mContext and ServerUrL.
		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",
				false, 2);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_about_team_base,
				container, false);
		rootView = view;
		initView(view);
		initListener();
		return view;
	}

	@Override
	public void onResume() {
		initData();
		super.onResume();
	}

	protected void initData() {
		// When a response has already been parsed and items are held, the adapter is rebuilt from
		// them without a network call; otherwise page 1 is fetched.
		if (vo != null && m_aPageInfos != null && m_aPageInfos.size() > 0) {
			processPhotoInfoTabList(m_aPageInfos, LISTOPER_RELOAD);
		} else {
			onRefresh();
		}
	}

	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		m_vListView.setPullLoadEnable(true);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);// 设置无分割线
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.emptyview_base);
		setRefreshListViewLoadMoreEnable();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("data", m_aPageInfos);
	}

	public void initListener() {
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Positions outside the loaded items are ignored, so the typed hook only ever gets an
		// existing element.
		if (m_aPageInfos == null)
			return;
		if (position >= m_aPageInfos.size())
			return;

		onItemClick(m_aPageInfos.get(position));
	}

	/**
	 * Hook for subclasses; the default does nothing.
	 */
	protected void onItemClick(AboutTeamVO dataInfo) {

	}

	protected void processPhotoInfoTabList(ArrayList<AboutTeamVO> pageInfos, byte oper) {
		// RELOAD with a null list leaves the current items in place. ADD ignores null or empty
		// pages. Any other code throws.
		if (oper == LISTOPER_RELOAD) {
			if (pageInfos != null && mContext != null) {
				m_aPageInfos = pageInfos;
				m_vListView.setAdapter(getListViewAdapter(m_aPageInfos));
			}
		} else if (oper == LISTOPER_ADD) {
			if ((pageInfos != null) && (pageInfos.size() > 0)) {
				m_aPageInfos.addAll(pageInfos);
			}
		} else
			throw new RuntimeException(
					"oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");

		if (m_aPageInfos == null || m_aPageInfos.size() == 0) {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		} else {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);

			// The end is reached once the held item count meets the server's total. For example,
			// with a total of 25 and 10 items per page, the sizes go 10, 20, 25, so the third page
			// sets isLastPage.
			if (m_aPageInfos.size() >= vo.getCount()) {
				isLastPage = true;
				m_vListView.setIsLastPage(true);
			} else {
				isLastPage = false;
				m_vListView.setIsLastPage(false);
				m_vListView.setPullLoadEnable(true);
			}
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}

	protected abstract AppsBaseAdapter<AboutTeamVO> getListViewAdapter(
			List<AboutTeamVO> list);

	@Override
	public void onStop() {

		super.onStop();
	}

	protected String getCustomizeTabId() {
		return fragmentInfo.getCustomizeTabId();
	}

	protected void onPutArguments(Bundle bundle) {

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at page 1, so its response replaces rather than appends.
		current = 1;
		onRefresh(current);
	}

	protected void onRefresh(int mycurrent) {
		// One request object is created lazily and reused for every page. The URL built below is
		// also stored in mUrl, which the cache uses as its key.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", getCustomizeTabId());
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getAboutTeamByPage.action");
		mUrl = stringBuffer.toString();
		request.post(this, mUrl, params);

	}

	@Override
	public void onLoadMore() {
		// current only advances when a response arrives, so pulling again before then requests the
		// same page again.
		if (!isLastPage) {
			onRefresh(current + 1);
		}
	}

	public Pagination ReadCacheData() {
		Pagination myVo = null;
		// With the cache switched off this returns null.
		if (mOpenCache) {
			myVo = AppsCacheManager.defaultManager()
					.ReadPaginationCache(mContext, mUrl,
							fragmentInfo.getCustomizeTabId());
		}
		return myVo;
	}

	@SuppressWarnings("unchecked")
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			vo = ReadCacheData();
		}

		if (vo != null) {
			current = vo.getCurrent();
		}

		if (vo != null && vo.getAboutTeamPageList() != null
				&& vo.getAboutTeamPageList().size() > 0) {
			// The double cast through a raw ArrayList retypes the Pagination list to this class's
			// type parameter without a compile-time check.
			processPhotoInfoTabList((ArrayList<AboutTeamVO>) (ArrayList) vo.getAboutTeamPageList(),
					vo.getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD);
		}

		if (m_aPageInfos == null || m_aPageInfos.size() <= 0) {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		} else {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Dialog and spinners are stopped first, so they end on every path, including an empty
		// response.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		if (TextUtils.isEmpty(responseData)) {
			// For an empty body, cached data is shown only when the cache is on; otherwise the
			// list stays as it was.
			if (mOpenCache) {
				DealCacheView(true);
			}
			return;
		}
		if (responseData != null) {
			JSONObject jsonObject_httpResult;
			try {
				jsonObject_httpResult = MainTools
						.subStringToJSONObject(responseData);
				if (jsonObject_httpResult != null) {
					vo = Pagination.createAboutTeamFromJSON(jsonObject_httpResult);
				}

				if (vo != null) {
					current = vo.getCurrent();

					// Only the first page's raw response is stored, keyed by URL and tab id.
					if (mOpenCache && current == 1) {
						AppsCacheManager.defaultManager().saveAndClear(
								mContext, mUrl,
								fragmentInfo.getCustomizeTabId(),
								responseData,
								1);
					}

					processPhotoInfoTabList((ArrayList<AboutTeamVO>) (ArrayList) vo.getAboutTeamPageList(),
							vo.getCurrent() == 1 ? LISTOPER_RELOAD
									: LISTOPER_ADD);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Turns pull-to-load on again and records it in isLoadMoreEnable.
	 */
	public void setRefreshListViewLoadMoreEnable() {
		isLoadMoreEnable = true;
		m_vListView.setPullLoadEnable(true);
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// With the cache on, only a failed first page falls back to cached data, and a failed
		// load-more keeps the shown items. With the cache off, the list is hidden behind the
		// no-network view even if items were loaded.
		if (mOpenCache) {
			if (current == 1) {
				DealCacheView(false);
			}
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
}
