/*
 * Drives a paged photo-and-text list. On view creation it binds the refresh list view, then reuses
 * a list the fragment still holds, restores one saved in the bundle, or posts a request for page
 * 1. Each response is parsed into a PhotoInfoTabVO: page 1 replaces the list, later pages are
 * appended, and the server's total count decides whether more pages remain. Empty or failed
 * first-page loads fall back to the cached first page when caching is on, otherwise to the empty
 * view. Subclasses supply the row adapter and may add arguments to the detail fragment opened on
 * item click.
 */
package com.quamerio.shell.tabs.photo_info_tab_level3.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.quamerio.base.vo.Category;
import com.quamerio.base.vo.PhotoInfoTabVO;
import com.quamerio.base.vo.VO;
import com.quamerio.guoxuelian.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装图文列表的基类
 * 
 * @param <V> 列表bean
 */
@SuppressWarnings("deprecation")
public abstract class Photo_Info_Tab_Level3LayoutBaseFragment<V extends VO> extends
		AppsRootFragment implements AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsRefreshListView.AppsRefreshListViewListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener {
	/**
	 * 刷新数据列表
	 */
	protected static final byte LISTOPER_RELOAD = 0;
	/**
	 * 追加数据列表
	 */
	protected static final byte LISTOPER_ADD = 1;

	/**
	 * 当前页数
	 */
	protected int current;
	/**
	 * 列表刷新控件
	 */
	protected AppsRefreshListView m_vListView;
	/**
	 * Shown in place of the list whenever there is no data, no network, or no cached page to fall
	 * back on.
	 */
	protected AppsEmptyView mAppsEmptyView;
	/**
	 * 列表数据集合
	 */
	protected List<V> m_aPageInfos;
	/**
	 * 是否为最后页
	 */
	protected boolean isLastPage;
	/**
	 * 是否允许加载更多
	 */
	protected Boolean isLoadMoreEnable = true;
	/**
	 * http
	 */
	protected AppsHttpRequest request;
	/**
	 * loading dialog
	 */
	protected AppsLoadingDialog loginDialog;
	/**
	 * 请求路径
	 */
	protected String mUrl;
	/**
	 * 是否开启cache
	 */
	protected Boolean mOpenCache = false;
	/**
	 * 宿主activity
	 */
	private FragmentActivity mContext;
	/**
	 * Server
	 */
	protected String ServerUrL;
	/**
	 * bean
	 */
	protected Category category;
	/**
	 * 界面根元素
	 */
	protected View rootView;

	public Photo_Info_Tab_Level3LayoutBaseFragment() {
	}

	public Photo_Info_Tab_Level3LayoutBaseFragment(AppsFragmentActivity activity,
			int layoutId) {
		super(activity, layoutId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a FragmentActivity; onCreate needs
		// mContext, and onAttach runs before it.
		this.mContext = (FragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The server address and cache flag are read here because onRefresh and the cache fallback
		// use them.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// The cache flag defaults to false when the config entry is absent.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,
				2);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initListener and initData, since both use m_vListView.
		rootView = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level3_base,
				container, false);
		initView(rootView);
		initListener();
		initData(savedInstanceState);
		return rootView;
	}

	/**
	 * A list still held in the field is rebound without a request; otherwise the list saved under
	 * "data" is restored; only when neither exists is page 1 fetched.
	 */
	protected void initData(Bundle savedInstanceState) {
		if (m_aPageInfos != null) {
			m_vListView.setIsLastPage(this.isLastPage);
			processPhotoInfoTabList(m_aPageInfos,
					Photo_Info_Tab_Level3LayoutBaseFragment.LISTOPER_RELOAD);
		} else {
			if (savedInstanceState == null) {
				onRefresh();
			} else {
				isLastPage = false;
				current = 0;
				// The page counter is reset to 0 here because the restored list carries no page
				// number.
				m_aPageInfos = (List<V>) savedInstanceState.getSerializable("data");
				if (m_aPageInfos != null) {
					processPhotoInfoTabList(m_aPageInfos,
							Photo_Info_Tab_Level3LayoutBaseFragment.LISTOPER_RELOAD);
				} else {
					onRefresh();
				}
			}
		}

	}

	/**
	 * 获取控件
	 * 
	 * @param view
	 */
	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		m_vListView.setPullLoadEnable(true);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
		setRefreshListViewLoadMoreEnable();
	}

	protected abstract AppsBaseAdapter<V> getListViewAdapter(List<V> pageInfos);

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same "data" key that initData reads back; a null list is saved as null,
		// which makes initData fetch page 1.
		outState.putSerializable("data", (Serializable) this.m_aPageInfos);
	}

	/**
	 * 初始化监听器
	 */
	public void initListener() {
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		// Positions at or past the end of the data are ignored, so with 10 items position 10 does
		// nothing.
		if (m_aPageInfos == null) {
			return;
		}
		if (position >= m_aPageInfos.size()) {
			return;
		}
		onItemClick(m_aPageInfos.get(position));
	}

	/**
	 * Reload replaces both the list and the adapter, but only while attached (mContext set); add
	 * appends in place; any other code throws.
	 */
	protected void processPhotoInfoTabList(List<V> pageInfos, byte oper) {
		if (oper == LISTOPER_RELOAD) {
			if (pageInfos != null && mContext != null) {
				m_aPageInfos = pageInfos;
				m_vListView
						.setAdapter(getListViewAdapter(pageInfos));
			}

		} else if (oper == LISTOPER_ADD) {
			if (pageInfos != null) {
				if (pageInfos.size() > 0) {
					// m_aPageInfos is the same list object handed to getListViewAdapter on reload,
					// so appending to it and notifying is how new rows reach the adapter.
					m_aPageInfos.addAll(pageInfos);
					MainTools.notifyListChanged(m_vListView);
				}
			}
		} else {
			throw new RuntimeException(
					"oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");
		}
		// The empty check runs after either operation, so a reload with an empty list hides the
		// list and shows the empty content.
		if (m_aPageInfos == null || m_aPageInfos.size() == 0) {
			
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		} else {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 获取自定义标签
	 * 
	 * @return
	 */
	protected String getCustomizeTabId() {
		return fragmentInfo.getCustomizeTabId();
	}

	/**
	 * The tapped item goes into the bundle under "pageinfo"; onPutArguments lets subclasses add
	 * more before the detail fragment is pushed.
	 */
	protected void onItemClick(V dataInfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("pageinfo", dataInfo);// 当前的子项的bean
		onPutArguments(bundle);
		Photo_Info_Tab_level3_LayoutDetailFragment detailFragment = new Photo_Info_Tab_level3_LayoutDetailFragment(
				this, 0);
		detailFragment.setArguments(bundle);
		pushNext(detailFragment, true);
	}

	/**
	 * Does nothing by default; subclasses override it to add extra arguments for the detail
	 * fragment.
	 */
	protected void onPutArguments(Bundle bundle) {

	}

	@Override
	public void onRefresh() {
		onRefresh(1);
	}

	/**
	 * 刷新数据列表
	 */
	protected void onRefresh(int current) {
		// The page number is stored before the request so httpRequestDidFail can step it back.
		// Every page posts to the same URL, with only the "current" parameter changing.
		this.current = current;
		if (request == null) {
			// One request object is created lazily and reused for every page.
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("customizeTabId", getCustomizeTabId());
		mParams.put("current", String.valueOf(current));
		mParams.put("jsoncallback", "vzmappcallback");
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL);
		sb.append("/");
		sb.append("wc_mg");
		sb.append("/");
		sb.append("tabs_getPhotoInfoTabList.action");
		mUrl = sb.toString();
		request.post(this, mUrl, mParams);
	}

	@Override
	public void onLoadMore() {
		// Nothing is requested once the last page has been reached; otherwise page 2 becomes page
		// 3, and so on.
		if (!isLastPage) {
			current = current + 1;
			onRefresh(current);
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Both indicators are stopped, because the same callback serves pull-to-refresh and
		// load-more.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// An empty body is treated as reachable-but-empty, so the fallback shows empty content
		// rather than the no-network view.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
		} else {
			if (responseData != null) {
				try {
					JSONObject jsonObject = MainTools
							.subStringToJSONObject(responseData);
					PhotoInfoTabVO tabVO = PhotoInfoTabVO.createFromJSON(jsonObject);
					// Only page 1 is cached, under the same URL and tab id that ReadCacheData
					// reads back. The URL is the same for every page, so later pages would
					// overwrite it.
					if (mOpenCache == true && tabVO.getCurrent() == 1) {
						AppsCacheManager.defaultManager().save(mContext, mUrl,
								getCustomizeTabId(), responseData, 1);
					}
					// Page 1 replaces the list and any later page is appended to it.
					processPhotoInfoTabList((List<V>) (List) tabVO.getPageInfolist(),
							tabVO.getCurrent() == 1 ? LISTOPER_RELOAD
									: LISTOPER_ADD);

					// With a count of 25 and 10 rows per page, 10 and 20 loaded rows keep
					// load-more on, while 30 marks the last page.
					if (m_aPageInfos != null
							&& m_aPageInfos.size() < tabVO.getCount()) {
						isLastPage = false;
						m_vListView.setIsLastPage(isLastPage);
						m_vListView.setPullLoadEnable(true);

					} else {
						isLastPage = true;
						m_vListView.setIsLastPage(isLastPage);
					}
				} catch (JSONException e) {
					// A parse failure is only logged; the list keeps its previous contents.
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 设置允许加载更多
	 */
	public void setRefreshListViewLoadMoreEnable() {
		isLoadMoreEnable = true;
		m_vListView.setPullLoadEnable(true);
	}

	/**
	 * Returns null when caching is off; it reads the same URL and tab id key that
	 * httpRequestDidFinish saves under.
	 */
	public Category ReadCacheData() {
		Category category = null;
		if (mOpenCache) {
			category = AppsCacheManager.defaultManager()
					.ReadCategoryfromDetailCache(mContext, mUrl,
							getCustomizeTabId());
		}
		return category;
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// A failed load-more rolls page 3 back to 2, so the next load-more retries page 3; a
		// failed first page goes to the cache fallback with the no-network view.
		if (current > 1) {
			// A failed load-more keeps the loaded list and steps the page counter back.
			current = current - 1;
			m_vListView.stopLoadMore();
		} else {
			DealCacheView(false);
		}
	}

	/**
	 * A cache hit is handled like a network response; a miss or disabled cache shows the empty
	 * view, choosing empty-content or no-network from the flag.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			Category category = ReadCacheData();
			if (category != null) {
				this.category = category;
				// Only the first page is saved, so this normally takes the reload path.
				processPhotoInfoTabList((List<V>) (List) category.getListCategoryChild(),
						category.getCurrent() == 1 ? LISTOPER_RELOAD
								: LISTOPER_ADD);

				if (m_aPageInfos != null
						&& m_aPageInfos.size() < category.getCount()) {
					isLastPage = false;
					m_vListView.setIsLastPage(isLastPage);
					m_vListView.setPullLoadEnable(true);

				} else {
					isLastPage = true;
					m_vListView.setIsLastPage(isLastPage);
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

	@Override
	public void onCancelLoadingDialog() {
		// The dialog is created in onCreate, so it can be null if a callback arrives earlier.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

}
