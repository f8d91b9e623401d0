/*
 * Loads and pages a server list of photo info entries into a pull-to-refresh list, and serves as
 * the base that a subclass completes by supplying the row adapter. onCreate reads the cache
 * switch, builds the loading dialog and takes the server address. onCreateView inflates the
 * layout, wires the list and calls initData, which either re-shows kept rows or requests page 1.
 * Each request posts to AppsHttpRequest with this fragment as listener; httpRequestDidFinish
 * parses the reply into vo and current, saves page 1 to the cache when enabled, and passes the
 * rows to processPhotoInfoTabList, which replaces or appends them and switches between list, empty
 * view and last-page state. A failed or empty page-1 reply falls back to DealCacheView, and a
 * tapped row opens a detail fragment.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.annotation.SuppressLint;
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View list page fragment。
 * @param <V>
 *
 */
@SuppressLint("ValidFragment")
public abstract class Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<V extends VO> extends
        AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener,
        AppsRefreshListView.AppsRefreshListViewListener, AppsRefreshListView.OnRefreshListViewItemClickListener,
        AppsHttpRequest.AppsHttpRequestListener {

    /**
     * Operation codes for processPhotoInfoTabList: RELOAD swaps in a new list and adapter, ADD
     * appends to the current list; any other value throws.
     */
    protected static final byte LISTOPER_RELOAD = 0;
    protected static final byte LISTOPER_ADD = 1;

    protected View rootView;


    /**
     * Set by comparing the number of rows shown with vo.getCount(); while true, onLoadMore sends
     * nothing.
     */
    protected boolean isLastPage;

    protected AppsRefreshListView m_vListView;

    protected Context mContext;
    protected AppsLoadingDialog loginDialog; // 正在加载
    protected AppsEmptyView mAppsEmptyView;
    protected String mUrl;
    protected String  ServerUrL;

    protected List<V> m_aPageInfos; // 列表显示的数据集合,泛型，可自定义

    protected AppsHttpRequest request;

    protected Boolean isLoadMoreEnable = true;
    /**
     * Read once in onCreate from local config; it gates both reading the cache in ReadCacheData
     * and saving page 1 in httpRequestDidFinish.
     */
    protected Boolean mOpenCache = false;

    /**
     * Page number of the last parsed reply or cache entry; onLoadMore asks for current + 1.
     */
    protected  int current =1;
    // The page last asked for, set by onRefresh() and onLoadMore, as the subclasses replace
    // onRefresh(int).
    private int mRequestedPage = 1;
    protected String m_sCategoryID;

    public Photo_Info_Tab_Level2LayoutDetailBaseFragmentt() {
        super();
    }

    public Photo_Info_Tab_Level2LayoutDetailBaseFragmentt(AppsFragmentActivity parentActivity,
                                                          int containerViewId) {
        super(parentActivity, containerViewId);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context is needed by the config read, the dialog and AppsDataInfo below, so it is
        // taken before any of them and before super.onCreate.
        mContext = this.getActivity();
        mOpenCache =(Boolean)(AppsLocalConfig.readConfig(mContext, "cache.data",
                "OpenCache", false,2));
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
                this);
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_base_sp, container, false);
        rootView = view;
        initView(view);
        initListener();
        // Runs after initView and initListener because both paths of initData touch m_vListView
        // and mAppsEmptyView.
        initData(savedInstanceState);
        return view;
    }

    protected void initData(Bundle savedInstanceState) {

        // Kept rows are re-shown only when a parsed reply also exists, since
        // processPhotoInfoTabList compares the row count with vo.getCount(); otherwise page 1 is
        // fetched.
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

        m_vListView.setDividerHeight(0);

        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
        // Loading more is switched on up front; processPhotoInfoTabList later marks the last page
        // once counts are known.
        setRefreshListViewLoadMoreEnable();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast requires the list object held at runtime to be Serializable.
        outState.putSerializable("data", (Serializable) m_aPageInfos);
    }

    /**
     * 初始化监听器
     */
    public void initListener() {
        m_vListView.setOnItemClickListener(this);
        m_vListView.setRefreshListViewListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long arg3) {
        // A tap is dropped before any data has arrived or when the position has no matching entry
        // in m_aPageInfos.
        if (null == m_aPageInfos) {
            return;
        }
        if (position >= m_aPageInfos.size()) {
            return;
        }
        onItemClick(m_aPageInfos.get(position));

    }

    protected void processPhotoInfoTabList(List<V> pageInfos, byte oper) {
        if (LISTOPER_RELOAD == oper) {
            if (null != pageInfos && null != mContext) {
                m_aPageInfos = pageInfos;
                m_vListView.setAdapter(getListViewAdapter(pageInfos));
            }

        } else if (LISTOPER_ADD == oper) {
            if (pageInfos != null && pageInfos.size() > 0) {

                // The adapter holds this same list object, so appending here adds rows without
                // setting a new adapter; the adapter is then told its data changed.
                m_aPageInfos.addAll(pageInfos);
                MainTools.notifyListChanged(m_vListView);
            }
        } else {
            throw new RuntimeException(
                    "oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");
        }

        // After either operation, an absent or empty list hides the list and shows the empty view,
        // and the last-page check is skipped.
        if (m_aPageInfos == null || m_aPageInfos.size() == 0) {
            m_vListView.setVisibility(View.GONE);
            mAppsEmptyView.setVisibility(View.VISIBLE);

            mAppsEmptyView.setEmptyContentShow();
            return;
        }

        /*
         * 判断是否是最后一页
         */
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

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns the custom tab ID
     *
     * @return
     */
    protected String getCustomizeTabId() {
        return fragmentInfo.getCustomizeTabId();
    }

    /**
     * Returns the adapter for the list view
     *
     * @return
     */
    protected abstract AppsBaseAdapter<V> getListViewAdapter(
            List<V> pageInfos);

    /**
     * Passes the tapped item under "pageinfo", lets the subclass add arguments through
     * onPutArguments, then pushes a detail fragment built with this fragment.
     */
    protected void onItemClick(V dataInfo) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("pageinfo", dataInfo);
        onPutArguments(bundle);

        Photo_Info_Tab_Level2_LayoutDetailFragment detail = new Photo_Info_Tab_Level2_LayoutDetailFragment(this,0);

        detail.setArguments(bundle);

        pushNext(detail, true);
    }

    protected void onPutArguments(Bundle bundle) {
    }

    @Override
    public void onRefresh() {
        // mRequestedPage is reset before the request so the reply handlers know a failed or empty
        // reply belongs to page 1, even when a subclass replaces onRefresh(int).
        mRequestedPage = 1;
        onRefresh(1);
    }

    PhotoInfoTabVO vo ;

    /**
     * 请求第 current 页数据
     *
     * @param current
     */
    protected void onRefresh(int current) {


        // One request object is created on first use and reused for every later page.
        if (request == null) {
            request = new AppsHttpRequest(mContext);

        }

        // For page 3, for example, the body carries the tab id, current=3 and the callback name.
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", getCustomizeTabId());
        params.put("current", String.valueOf(current));
        params.put("jsoncallback", "vzmappcallback");

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getPhotoInfoTabList.action");

        // mUrl is kept because the cache is read and saved under it, so a request must set it
        // before DealCacheView or the page-1 save can use it.
        mUrl = stringBuffer.toString();

        request.post(this, mUrl, params);

    }

    @Override
    public void onLoadMore() {
        // For example, with current at 2 this requests page 3 and records 3 as the requested page.
        if (!isLastPage) {
            mRequestedPage = current + 1;
            onRefresh(current+1);
        }
    }


    public PhotoInfoTabVO ReadCacheData() {
        // With caching off this returns null, which DealCacheView treats as nothing stored.
        if(mOpenCache)
            return  AppsCacheManager.defaultManager().ReadPhotoInfofromDetailCacheHasCategorycode(
                mContext, mUrl, getCustomizeTabId(),m_sCategoryID);
        else
            return  null;
    }

    /**
     * Shows the stored page when the cache is on and holds one; otherwise shows the empty view, as
     * "no content" when isHasNetWork is true and as no network when it is false.
     */
    public void DealCacheView ( boolean isHasNetWork) {

        if(mOpenCache) {
            vo = ReadCacheData();

            if(vo != null) {


                current = vo.getCurrent();
                // A cached page 1 replaces the rows and any other page is appended, after which
                // the last-page state is set again from the row count.
                processPhotoInfoTabList((List<V>) (List) vo.getPageInfolist(), vo
                        .getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD);
                if (m_aPageInfos != null && m_aPageInfos.size() < vo.getCount()) {
                    isLastPage = false;
                    m_vListView.setIsLastPage(false);
                    m_vListView.setPullLoadEnable(true);
                } else {
                    isLastPage = true;
                    m_vListView.setIsLastPage(true);
                }

            }
            else
            {
                mAppsEmptyView.setVisibility(View.VISIBLE);
                m_vListView.setVisibility(View.GONE);
                if (isHasNetWork) {
                    mAppsEmptyView.setEmptyContentShow();
                } else {
                    mAppsEmptyView.setNotNetShow();
                }
            }
        }
        else
        {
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
    public void httpRequestDidFinish(AppsHttpRequest request, String action,
                                     String responseData) {

        // The dialog and both pull indicators are stopped first, for every reply, empty or not.
        onCancelLoadingDialog();
        m_vListView.stopLoadMore();
        m_vListView.stopRefresh();

        // An empty reply to a page-1 request falls back to the cache, passing true, so a missing
        // cache shows as "no content"; an empty later page leaves the rows already shown.
        if (TextUtils.isEmpty(responseData)) {
            // An empty reply to a page-1 request falls back to the cache, passing true, so a
            // missing cache shows as "no content"; an empty later page leaves the rows already
            // shown.
            if (mRequestedPage == 1) {
                DealCacheView(true);
            }
            return;

        } else if (responseData != null) {
            try {
                // A JSONException only prints the trace, leaving vo and the shown rows as they
                // were.
                JSONObject jo = MainTools.subStringToJSONObject(responseData);

                vo = PhotoInfoTabVO.createFromJSON(jo);

                if (vo != null) {
                    current = vo.getCurrent();
                    // Only page 1 is saved, keyed by URL, tab id and category id, so the cache
                    // fallback can show at most the first page.
                    if (mOpenCache && vo != null && vo.getCurrent() == 1) {
                        AppsCacheManager.defaultManager().saveAndClearBycategoryId(
                                mContext, mUrl, getCustomizeTabId(),responseData, 1,m_sCategoryID);
                    }

                    // The raw cast lets the reply's list stand in for List<V>; its elements must
                    // be of the type the subclass adapter expects.
                    processPhotoInfoTabList((List<V>) (List) vo.getPageInfolist(), vo
                            .getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void setRefreshListViewLoadMoreEnable() {

            isLoadMoreEnable = true;
            m_vListView.setPullLoadEnable(true);

    }



    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        m_vListView.stopLoadMore();
        m_vListView.stopRefresh();
        // Only a failed page-1 request falls back to the cache; a failed later page keeps the rows
        // already shown.
        if (mRequestedPage == 1) {
            DealCacheView( true);
        }
    }


    @Override
    public void onCancelLoadingDialog() {
        if (null != loginDialog) {
            loginDialog.dismiss();
        }
    }

}
