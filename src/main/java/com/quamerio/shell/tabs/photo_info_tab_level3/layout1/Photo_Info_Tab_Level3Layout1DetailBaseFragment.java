/*
 * Shows one photo-info item. When the view is created it reads the cache flag and posts
 * tabContentId to the server's tabs_getPhotoInfoTab action. On reply it parses a PageInfors, puts
 * the title in a TextView and the detail HTML in a WebView, and saves the raw reply to the cache.
 * An empty reply or a failed request falls back to DealCacheView, which reads the copy cached
 * under the request URL and id when caching is on, or else shows the empty view in a no-content or
 * no-network state. The share button works only once an item has loaded: it runs WXShareBean
 * setup, then hands the title and link to MainTools.share, with the loading dialog shown in
 * between.
 */
package com.quamerio.shell.tabs.photo_info_tab_level3.layout1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.nh.PageInfors;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list screen pushes this fragment through the two-argument constructor (parent fragment and
 * 0), so the lint check for non-default constructors is suppressed; the no-argument constructor
 * stays for the framework to recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level3Layout1DetailBaseFragment extends AppsNormalFragment
        implements AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener,
        AppsFragmentActivity.ShareBtClicktListener {
    /**
     * Set in onAttach; every later method uses it as the context for requests, dialogs and
     * resources.
     */
    private FragmentActivity mContext;
    private ScrollView mScrollView;
    /**
     * The tabContentId taken from the "id" argument; it is sent to the server and is also half of
     * the cache key.
     */
    String id;
    /**
     * Built by initData before the post, so the cache read and save that run on the reply both see
     * the same URL as the other half of the key.
     */
    private String mUrL;
    private String ServerUrL;
    AppsHttpRequest request;
    //缓存
    protected Boolean mOpenCache = false;
    /**
     * The item being shown; null until a reply or cache read supplies one, and the share button
     * does nothing while it is null.
     */
    private PageInfors mInfors;
    /**
     * Shown in place of mScrollView whenever there is nothing to display.
     */
    private AppsEmptyView mAppsEmptyView;
    private TextView showMainTitle;
    private WebView mWebView;
    /**
     * Shown while the request and the share setup run; this fragment is its cancel listener, so
     * cancelling it only dismisses it.
     */
    protected AppsLoadingDialog loginDialog;

    public Photo_Info_Tab_Level3Layout1DetailBaseFragment(AppsRootFragment appsRootFragment,
                                                          int id) {
        super(appsRootFragment, id);
    }

    public Photo_Info_Tab_Level3Layout1DetailBaseFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_tabs_photo_info_tab_level3_layout1_detail, container, false);
        // The cache flag is read before initData runs, because ReadCacheData and the save in
        // httpRequestDidFinish both depend on it.
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
                "cache.data", "OpenCache",
                false, 2);
        // The share button is shown and bound to this fragment here, and hidden again in
        // onDestroyView.
        appsFragmentsetShareBtVisiable();
        appsFragmentsetShareBtClicktListener(this);
        // Arguments must be set before the fragment is shown, as the list screen does with a
        // Bundle holding "id"; getArguments() returns null otherwise.
        id = (String) getArguments().get("id");
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        // Created before initData, because initData shows it.
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);

        // initView must come first, because the reply handlers write into the views it binds.
        initView(view);
        initData();

        return view;
    }

    public void initView(View view) {
        mScrollView = (ScrollView) view.findViewById(R.id.level3_layout1_detail_scrollview);
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.level3_layout1_detail_empty);
        showMainTitle = (TextView) view.findViewById(R.id.level3_layout1_textview_title);
        mWebView = (WebView) view.findViewById(R.id.level3_layout1_myshow_description);
    }

    protected void initData() {
        request = new AppsHttpRequest(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("tabContentId", id);
        params.put("jsoncallback", "vzmappcallback");
        params.put("hasBar", MainTools.getHasBar(mContext));
        StringBuffer stringBuffer = new StringBuffer();
        // Gives "<server>/wc_mg/tabs_getPhotoInfoTab.action".
        stringBuffer.append(ServerUrL).append("/").append("wc_mg").append("/")
                .append("tabs_getPhotoInfoTab.action");
        mUrL = stringBuffer.toString();
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        // The result arrives later in httpRequestDidFinish or httpRequestDidFail, because this
        // fragment is the listener.
        request.post(this, mUrL, params);
    }

    @Override
    public void onCancelLoadingDialog() {
        // Called from the dialog's cancel and from both reply handlers, so every reply path closes
        // the dialog.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    @SuppressWarnings("deprecation")
    public void refreshView() {
        //标题
        showMainTitle.setText(mInfors.getTitle());
        //内容
        mWebView.loadDataWithBaseURL("", mInfors.getDetailDescription(), "text/html", "UTF-8", "");
    }

    //从缓存获得关于详细详细jsonObject应该存储的对像
    public PageInfors ReadCacheData() {
        // Stays null when caching is off or nothing is stored for mUrL and id; DealCacheView
        // treats both cases as no content.
        PageInfors vo = null;
        if (mOpenCache) {
            vo = AppsCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(mContext,
                    mUrL, id);
        }
        return vo;
    }

    /**
     * 处理从缓存读数据的方法
     *
     * @param isHasNetWork
     */
    public void DealCacheView(boolean isHasNetWork) {
        if (mOpenCache) {
            PageInfors vo = ReadCacheData();
            if (vo != null) {
                mInfors = vo;
                if (mInfors != null) {
                    if (!TextUtils.isEmpty(mInfors.getSharePic())) {
                        // The callback ignores the loaded image, so this call has no effect on the
                        // views here.
                        imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null,
                                new AppsImageLoader.ImageCallback() {

                                    @Override
                                    public void imageLoaded(Object bitmapOrDrawable,
                                                            String imageUrl) {
                                    }
                                }, true);
                    }
                    refreshView();
                }
            } else {

                // The cache-miss path and the cache-off path below both end in the same empty
                // state.
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                if (isHasNetWork) {
                    mAppsEmptyView.setEmptyContentShow();
                } else {
                    mAppsEmptyView.setNotNetShow();
                }
            }
        } else {
            mAppsEmptyView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            if (isHasNetWork) {
                mAppsEmptyView.setEmptyContentShow();
            } else {
                mAppsEmptyView.setNotNetShow();
            }
        }
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {

        // Dismissed before anything else, so the dialog closes on the empty, parsed and unparsed
        // paths alike.
        onCancelLoadingDialog();
        // An empty body counts as "network but no data": a cached copy is shown if there is one.
        if (TextUtils.isEmpty(responseData)) {
            DealCacheView(true);
            return;
        }
        try {
            try {
                JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
                if (jsonObject != null) {
                    // Only a reply that yields a JSON object is written to the cache, under the
                    // same mUrL and id that ReadCacheData uses.
                    if (mOpenCache) {
                        AppsCacheManager.defaultManager().saveAndClear(mContext, mUrL, id,
                                responseData, 1);
                    }
                    mInfors = PageInfors.createFromJSON(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing left mInfors null, the empty view replaces the content.
        if (mInfors != null) {
            if (!TextUtils.isEmpty(mInfors.getSharePic())) {
                imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null, new AppsImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                    }
                }, true);
            }
            refreshView();
        } else {
            mScrollView.setVisibility(View.GONE);
            mAppsEmptyView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setEmptyContentShow();
        }

    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        // false selects the no-network message when no cached copy exists.
        DealCacheView(false);
    }

    @Override
    public void onDestroyView() {
        // Hidden before the view goes, so the share button does not stay on screen for the next
        // fragment.
        appsFragmentsetShareBtINVISIBLE();
        super.onDestroyView();
    }

    @Override
    public void appsShareBtClickt(Button mShareBt) {
        if (mInfors != null) {
            // The app name becomes the title, the item title the content and the share link the
            // url; no image is passed.
            initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mInfors.getTitle(),
                    mInfors.getShareLink(), null);
        }
    }

    /**
     * 设置分享信息
     *
     * @param title    标题
     * @param content  内容
     * @param url      链接
     * @param imageUrl 分享的图片
     */
    private void initShareParams(final String title, final String content, final String url,
                                 final String imageUrl) {
        // Stays up until WXShareBean reports completion, at which point showShareDialog dismisses
        // it.
        loginDialog.show();
        WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
            @Override
            public void onWXShareComplete() {
                showShareDialog(title, content, url, imageUrl, true);
            }
        });
    }

    private ShareUtils shareUtils = ShareUtils.getInstance();

    private Dialog share_dialog;

    /**
     * Dismisses the dialog and hands the title, content and url to the system share.
     */
    public void showShareDialog(final String title, final String content, final String url,
                                final String imageUrl, boolean isShareWX) {
        loginDialog.dismiss();
        MainTools.share(mContext, title, content, url);
    }
}
