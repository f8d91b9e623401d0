/*
 * Shows the forum's sections in a pull-to-refresh list. onCreate prepares the server URL, project
 * DB, loading dialog and the list that the adapter later shares. initView starts an automatic
 * refresh, and onRefresh(int) posts a page number to forum_getSectionList.action.
 * httpRequestDidFinish strips a wrapper from the reply, parses ForumInfors, replaces the list on
 * page 1 or appends later pages, and sets the last-page state from the total count. Tapping a row
 * pushes LynxforumLayout1ListFragment with that section's id and name.
 */
package com.quamerio.shell.tabs.lynxforum.layout1;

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
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.ForumInfors;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LynxforumLayout1Fragment extends AppsRootFragment implements
        AppsHttpRequest.AppsHttpRequestListener, AppsRefreshListView.OnRefreshListViewItemClickListener,
        AppsRefreshListView.AppsRefreshListViewListener, AppsLoadingDialog.AppsLoadingDialogListener {

    private AppsRefreshListView mListView;
    private LynxforumLayout1Adapter forumAdapter;
    private ArrayList<ForumInfors.PageList> pageLists;
    private String ServerUrL, projectDB;
    protected AppsEmptyView mAppsEmptyView;
    protected AppsLoadingDialog loginDialog;
    private AppsHttpRequest httpRequest;
    /**
     * Context
     */
    protected Context mContext;
    private RelativeLayout navigationBarLayout;
    ForumInfors foruminfors;
    /**
     * Page number last reported by the server; onLoadMore requests the page after it.
     */
    private int current = 1;
    /**
     * Kept across view recreation so onResume can restore the load-more state.
     */
    private boolean isLastPage;
    String mUrl = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
                this);
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        pageLists = new ArrayList<ForumInfors.PageList>();
        projectDB = MainTools.getProjectDB(mContext);
        // Replaces fragmentInfo with the forum tab's own info.
        fragmentInfo = MainTools.getLynxforumFragmentInfo(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_tabs_forum_layout1_view, container, false);
        navigationBarLayout = (RelativeLayout) ((AppsFragmentActivity) mContext)
                .appsFragmentGetNavigationView();
        // The adapter is given the same pageLists instance, so changes in httpRequestDidFinish
        // show through it.
        forumAdapter = new LynxforumLayout1Adapter(pageLists, mContext);
        initView(view);
        return view;
    }


    private void initView(View view) {
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.forum_emptyview);
        mListView = (AppsRefreshListView) view.findViewById(R.id.forum_listView);
        mListView.setDividerHeight(0);
        mListView.setAdapter(forumAdapter);
        // Load-more stays off until a reply reports more items than are loaded.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setRefreshListViewListener(this);
        mListView.autoRefresh();
    }

    @Override
    public void onResume() {
        showNavigationBar(true);
        setTitle(mContext.getResources().getString(R.string.forum));
        // When rows are cached, visibility and load-more state are restored first; every branch
        // ends in onRefresh(), so each resume reloads page 1.
        if (pageLists != null && pageLists.size() > 0) {
            if (pageLists.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                forumAdapter.setCount(pageLists);
                if (isLastPage) {
                    mListView.setIsLastPage(true);
                } else {
                    mListView.setIsLastPage(false);
                    mListView.setPullLoadEnable(true);
                }
                onRefresh();
            } else {
                onRefresh();
            }
        } else {
            onRefresh();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null)
            loginDialog.dismiss();
    }

    protected void onRefresh(int mycurrent) {
        if (httpRequest == null) {
            httpRequest = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        // The reply arrives wrapped, e.g. "vzmappcallback({...})"; httpRequestDidFinish cuts from
        // the first "{" to just before the last character.
        params.put("jsoncallback", "vzmappcallback");
        params.put("projectDB", projectDB);
        params.put("current", String.valueOf(mycurrent));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("forum_getSectionList.action");  // 获取首页版块列表
        // Built as ServerUrL + "/wc_mg/forum_getSectionList.action".
        mUrl = stringBuffer.toString();
        httpRequest.post(this, mUrl, params);
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request,String action, String responseData) {
        Log.d("responseData",responseData);
        // Both list indicators and the dialog are stopped before parsing, so they end even for an
        // empty or malformed reply.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        onCancelLoadingDialog();
        if (TextUtils.isEmpty(responseData)){
            return;
        }
        try {
            // A reply without "{" makes indexOf return -1, and the substring throws; it is caught
            // below and the list is left unchanged.
            String s = responseData.substring(responseData.indexOf("{"), responseData.length() - 1);
            JSONObject jsonObject = new JSONObject(s);
            foruminfors = ForumInfors.createFromJSON(jsonObject);
            current = foruminfors.getCurrent();
            ArrayList<ForumInfors.PageList> page_list = foruminfors.getPageListInfos();

            // Page 1 clears the list so a pull-to-refresh replaces rows instead of appending; a
            // null page list keeps the old rows.
            if (null != page_list && foruminfors.getCurrent() == 1) {
                pageLists.clear();
                forumAdapter.notifyDataSetChanged();

            }
            if (null != page_list && page_list.size() > 0) {
                pageLists.addAll(page_list);
            }
            if (pageLists.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                forumAdapter.setCount(pageLists);
            }
            // More pages remain while loaded rows are fewer than the total, e.g. 20 loaded of 45
            // turns load-more on; 45 of 45 marks the last page.
            if (pageLists != null
                    && (pageLists.size() < foruminfors.getCount())) {
                isLastPage = false;
                mListView.setIsLastPage(false);
                mListView.setPullLoadEnable(true);
            } else {
                isLastPage = true;
                mListView.setIsLastPage(isLastPage);
            }
            // A reply with no rows shows the empty-content state, unlike the no-network state of
            // httpRequestDidFail.
            if (pageLists.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setVisibility(View.GONE);
            } else {
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mAppsEmptyView.setEmptyContentShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        mListView.stopLoadMore();
        mListView.stopRefresh();
        onCancelLoadingDialog();
        // Rows already loaded stay visible after a failure; the no-network view appears only when
        // there are none.
        if (pageLists.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setVisibility(View.GONE);
        } else {
            mAppsEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mAppsEmptyView.setNotNetShow();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // Passes the tapped section's id and name under "sectionId" and "name" to the pushed
        // fragment.
        bundle.putSerializable("sectionId", pageLists.get(position).getId());
        bundle.putSerializable("name", pageLists.get(position).getSectionName());
        LynxforumLayout1ListFragment fragment = new LynxforumLayout1ListFragment();
        fragment.setArguments(bundle);
        navigationFragment.pushNext(fragment, true);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always starts again from page 1.
        onRefresh(1);
    }

    @Override
    public void onLoadMore() {
        // No request once the last page is loaded; otherwise current 2 asks for page 3.
        if (!isLastPage) {
            onRefresh(current + 1);
        }
    }
}
