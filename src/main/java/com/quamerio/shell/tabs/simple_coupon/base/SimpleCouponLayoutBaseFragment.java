/*
 * Shows a list of simple coupons for one customized tab and opens a detail screen for the tapped
 * coupon. When the fragment resumes, it redraws the list it already holds, or, if the list is
 * empty, posts a request for it to the server. The request listener methods fill the shared
 * m_aPageInfos list from the JSON response. If the response is blank or the request fails, they
 * fall back to the cached copy, which is read only when the "OpenCache" setting is on. Subclasses
 * supply the row adapter and may add extra arguments before the detail fragment is pushed.
 */
package com.quamerio.shell.tabs.simple_coupon.base;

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
import com.quamerio.base.vo.SimpleCouponVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SimpleCouponLayoutBaseFragment extends AppsRootFragment
		implements AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsRefreshListView.AppsRefreshListViewListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener {

	protected final static byte LISTOPER_RELOAD = 0;
	protected final static byte LISTOPER_ADD = 1;
	protected View rootView;

	protected AppsRefreshListView m_vListView;
	protected AppsEmptyView mAppsEmptyView;
	protected List<SimpleCouponVO> m_aPageInfos;
	protected Boolean isLoadMoreEnable = true;
	protected String ServerUrL;
	
	protected AppsHttpRequest request;
	protected AppsLoadingDialog loginDialog;
	/**
	 * Set in onAttach, which Android runs before onCreate and onCreateView, so every later use of
	 * this context finds it non-null.
	 */
	private FragmentActivity mContext;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext= (FragmentActivity) activity;
	}
	
	
	public SimpleCouponLayoutBaseFragment() {
		super();
	}
	public SimpleCouponLayoutBaseFragment(AppsFragmentActivity act, int nTabButtonID) {
		super(act, nTabButtonID);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The cache switch is read once per creation. It decides both whether responses are saved
		// and whether ReadCacheData returns anything.
		mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		// 服务器URL
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		m_aPageInfos = new ArrayList<SimpleCouponVO>();
		super.onCreate(savedInstanceState);
	}

	
	protected Boolean mOpenCache=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_tabs_simple_coupon_base, container, false);
		this.rootView = view;
		initView(view);
		initListener();
		return view;
	}

	protected void initData() {
		// Once the list has been filled, resuming only redraws it. A network request is made only
		// while the list is still empty.
		if (m_aPageInfos != null && m_aPageInfos.size() > 0) {
			processPhotoInfoTabList();
		} else  {
			onRefresh();
		}
	}

	public void initView(View view) {
		m_vListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		// Pull-to-refresh is on and pull-to-load-more is off. onLoadMore has no body, so only
		// refresh fetches data.
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);//去除listView分割线
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);

		setRefreshListViewLoadMoreEnable();
	}

	public void initListener() {
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
	}

	@Override
	public void onResume() {
		
		 initData();
		 super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (m_aPageInfos == null) {
			return;
		}

		// The tapped position is checked against the list size. With three coupons, position 3 or
		// above returns without opening a detail screen.
		int nDesIndex = arg2;
		int count = m_aPageInfos.size();
		if (nDesIndex >= count) {
			return;
		}

		onItemClick(m_aPageInfos.get(arg2));
	}

	/**
	 * 显示列表数据，无数据时显示空视图
	 */
	protected void processPhotoInfoTabList() {

		if (m_aPageInfos != null && m_aPageInfos.size() > 0) {
			// A new adapter is set only when there are items. With an empty list the old adapter
			// stays in place, but the list view is hidden below.
			m_vListView.setAdapter(getListViewAdapter(m_aPageInfos));
		}
		
		if (m_aPageInfos == null || m_aPageInfos.size() == 0) {
			// 数据为空
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		}else {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取ListView的Adapter
	 * 
	 * @param aInfos
	 */
	protected abstract AppsBaseAdapter<SimpleCouponVO> getListViewAdapter(
			List<SimpleCouponVO> aInfos);

	@Override
	public void onStop() {

		super.onStop();
	}

	protected String getCustomizeTabId() {
		return fragmentInfo.getCustomizeTabId();
	}

	/**
	 * 处理item点击事件
	 * 
	 * @param vo
	 */
	protected void onItemClick(final SimpleCouponVO vo) {
		Bundle bundle = new Bundle();
		// The detail fragment reads this coupon back under the same "pageinfo" key.
		bundle.putSerializable("pageinfo", vo);
		// Subclass hook, called after "pageinfo" is put and before the fragment is created. Any
		// keys it adds, such as "show_price", reach the detail screen.
		onPutArguments(bundle);
		Simple_Coupon_LayoutDetailFragment 	fragment = new Simple_Coupon_LayoutDetailFragment(
					this, 0);
		fragment.setArguments(bundle);
		pushNext(fragment, true);
	}

	protected void onPutArguments(Bundle bundle) {

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh and the first load both reload the whole list through the same request.
		onRefresh(1);
	}

	protected void onRefresh(int nOperation) {
		// 测试数据
		String[] datas = { String.format("customizetabId=%s",
				getCustomizeTabId()) };
		
		// A single request object is created lazily and reused for every later refresh.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL);
		sb.append("/");
		sb.append("wc_mg");
		sb.append("/");
		sb.append("tabs_getSimpleCouponList.action");
		// mUrl is also the cache key. It must be set before the response arrives, because
		// ReadCacheData and saveAndClear both use it.
		mUrl=sb.toString();

		request.post(this, mUrl, params);
	}

	@Override
	public void onLoadMore() {
		// TODO 加载更多
	}
	
	/**
	 * 获取缓存数据
	 */
	public List<SimpleCouponVO> ReadCacheData() {
		List<SimpleCouponVO> mySimpleCouponVOList = null;
		if (mOpenCache) {
			// The cache is looked up by request URL and tab id. When caching is off this returns
			// null, so callers must handle null.
			mySimpleCouponVOList = AppsCacheManager.defaultManager()
					.ReadSimpleCouponVOCache(mContext, mUrl,
							fragmentInfo.getCustomizeTabId());
		}
		return mySimpleCouponVOList;
	}
	
	
	/**
	 * 处理缓存数据
	 */
	 public void DealCacheView(boolean IsHasNetWork) {
		 if (mOpenCache) {
			 List<SimpleCouponVO> mySimpleCouponVOList=ReadCacheData();
			 // Cached items replace the current list only when the cache holds at least one
			 // coupon. Otherwise whatever list is already in memory is kept and shown.
			 if (mySimpleCouponVOList!=null&&mySimpleCouponVOList.size()>0) {
				 m_aPageInfos.clear();
				 m_aPageInfos.addAll(mySimpleCouponVOList);
			}
		} 
		 if (m_aPageInfos != null && m_aPageInfos.size() > 0) {
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				processPhotoInfoTabList();
			}else {
				//数据为空
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				// The flag only picks which empty message appears. It is true for a blank server
				// reply and false for a failed request.
				if (IsHasNetWork) {
					mAppsEmptyView.setEmptyContentShow();
				}else {
					mAppsEmptyView.setNotNetShow();
				}
			}
	}


	
	protected String mUrl;
	// 下载完成
	@Override
	public void httpRequestDidFinish(AppsHttpRequest http, String sUrl,
			String strRes) {
		// 调用dialog 的 dismiss
		onCancelLoadingDialog();
		// Both list spinners are stopped before any branch, so the list never stays in its loading
		// state after a reply.
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();

		// A blank reply is handled like a missing one: the cached list is shown, with network
		// reported as present.
		if (TextUtils.isEmpty(strRes)) {
			DealCacheView(true);
			return;
		} 

		if (strRes != null) {
			// The list is cleared before parsing. If the JSON fails, the catch logs and redraws the
			// views, so the list stays empty and the empty view is shown.
			m_aPageInfos.clear();
			try {
				JSONArray jsonArray = MainTools.subStringToJSONArray(strRes);
				if (mOpenCache) {
					// The raw response string is cached before any item is parsed. A later parse
					// error therefore still leaves this reply in the cache.
					AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, getCustomizeTabId(), strRes, 1);
				}

				if (jsonArray != null) {
					List<SimpleCouponVO> vos = new ArrayList<SimpleCouponVO>();
					if (jsonArray != null  && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							SimpleCouponVO vo = SimpleCouponVO
									.createFromJSON(obj);
							vos.add(vo);
						}
					}
					
					// Because the list was already cleared, a JSON array with no items leaves it
					// empty, and the empty-content view is shown.
					if (vos.size() > 0) {
						m_aPageInfos.clear();
						m_aPageInfos.addAll(vos);
					}

				}

				if (m_aPageInfos != null && m_aPageInfos.size() > 0) {
					m_vListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					processPhotoInfoTabList();
				}else {
					//数据为空
					m_vListView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setEmptyContentShow();
				}
				

			} catch (JSONException e) {

				e.printStackTrace();
				processPhotoInfoTabList();

			}
		}
	}

	// http请求异常
	@Override
	public void httpRequestDidFail(AppsHttpRequest http, String sUrl) {
		// 调用dialog 的 dismiss
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// Passing false makes an empty result show the no-network view instead of the
		// empty-content view.
		DealCacheView(false);
	}

	public void setRefreshListViewLoadMoreEnable() {

		// isLoadMoreEnable is set to true, but pull-to-load stays disabled on the list view
		// itself.
		isLoadMoreEnable = true;
		m_vListView.setPullLoadEnable(false);

	}

	@Override
	public void onCancelLoadingDialog() {
		// The dialog is created in onCreate, so this guards against a reply that arrives before
		// that.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

	}
}
