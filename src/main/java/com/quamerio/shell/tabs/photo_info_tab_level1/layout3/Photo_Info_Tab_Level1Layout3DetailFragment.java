/*
 * Shows one photo-info entry, picked by the "id" argument, as a title above an HTML description in
 * a WebView. On view creation it posts the id to the server with a loading dialog up. The response
 * callback parses the reply into mInfors and fills the views. An empty or failed response falls
 * back to DealCacheView, which uses the locally cached copy when caching is on and otherwise swaps
 * the scroll view for an empty or no-network message. The share button reads mInfors, so sharing
 * does nothing until a page has loaded.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout3;

import android.annotation.SuppressLint;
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

@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level1Layout3DetailFragment extends AppsNormalFragment implements AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsFragmentActivity.ShareBtClicktListener {

    private FragmentActivity mContext;
    String id;
    private ScrollView mScrollView;
    AppsHttpRequest request;
    /**
     * Set only when a response or cache entry parses, so a later failure leaves an earlier page in
     * place.
     */
    private PageInfors mInfors;
    private WebView mWebView;
    private TextView showMainTitle;
    private String ServerUrL;
    /**
     * Read once in onCreate from local config; it gates both saving responses and reading them
     * back as a fallback.
     */
    protected Boolean mOpenCache = false;
    /**
     * Built in initData and used with id as the cache key, so it must be set before any cache read
     * or write.
     */
    private String mUrL;
    private AppsEmptyView mAppsEmptyView;
    protected AppsLoadingDialog loginDialog;
    private Dialog share_dialog;
    private ShareUtils shareUtils = ShareUtils.getInstance();

    public Photo_Info_Tab_Level1Layout3DetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public Photo_Info_Tab_Level1Layout3DetailFragment(AppsRootFragment mAppsNormalFragment, int position) {
        super(mAppsNormalFragment, position);
    }

    /**
     * Context, loading dialog, server base and cache flag are set here so they exist before
     * onCreateView calls initData.
     */
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level1_layout3_detail_view, container, false);
        // Shows the host's share button and routes its clicks here; onDestroyView hides it again.
        appsFragmentsetShareBtVisiable();
        appsFragmentsetShareBtClicktListener(this);
        Bundle mBundle = getArguments();
        // Expects the arguments to hold "id" as a String, as the list fragment's onItemClick
        // supplies; it becomes tabContentId in the request and part of the cache key.
        id = (String) mBundle.get("id");
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {
        mScrollView = (ScrollView) view.findViewById(R.id.level1_layout3_detail_scrollview);
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.level1_layout3_detail_empty);
        showMainTitle = (TextView) view.findViewById(R.id.level1_layout3_textview_title);
        mWebView = (WebView) view.findViewById(R.id.level1_layout3_myshow_description);

    }

    /**
     * Posts tabContentId, a fixed jsoncallback name and the hasBar flag; with a server base S the
     * URL is S/wc_mg/tabs_getPhotoInfoTab.action. The reply arrives in httpRequestDidFinish or
     * httpRequestDidFail, and each dismisses the dialog shown here.
     */
    protected void initData() {
        request = new AppsHttpRequest(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("tabContentId", id);
        params.put("jsoncallback", "vzmappcallback");
        params.put("hasBar", MainTools.getHasBar(mContext));
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(ServerUrL);
        sBuffer.append("/");
        sBuffer.append("wc_mg");
        sBuffer.append("/");
        sBuffer.append("tabs_getPhotoInfoTab.action");
        mUrL = sBuffer.toString();
        if (loginDialog != null) {
            String title = AppsCommonUtil.getString(mContext, R.string.str_loading);
            loginDialog.show(title);
        }
        request.post(this, mUrL, params);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Requires mInfors to be non-null; the detail description is rendered as UTF-8 HTML in the
     * WebView.
     */
    public void refreshView() {
        showMainTitle.setText(mInfors.getTitle());
        mWebView.loadDataWithBaseURL("", mInfors.getDetailDescription(), "text/html", "UTF-8", "");
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, final String responseData) {
        onCancelLoadingDialog();
        // An empty body is treated as a reachable server with no content, so the fallback shows
        // the empty-content message rather than the no-network one.
        if (TextUtils.isEmpty(responseData)) {
            DealCacheView(true);
            return;
        }
        JSONObject jsonObject;
        try {
            // The raw response is cached before the parsed object is checked, so whatever text
            // arrived is stored when caching is on.
            jsonObject = MainTools.subStringToJSONObject(responseData);
            if (mOpenCache) {
                AppsCacheManager.defaultManager().saveAndClear(mContext, mUrL, id, responseData, 1);
            }
            if (jsonObject != null) {
                mInfors = PageInfors.createFromJSON(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mInfors != null) {
            if (!TextUtils.isEmpty(mInfors.getSharePic())) {
                // The callback is empty, so nothing here uses the loaded share picture.
                imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null, new AppsImageLoader.ImageCallback() {
                    public void imageLoaded(Object imageDrawable, String imageUrl) {
                    }
                }, true);
            }
            refreshView();
        } else {
            // Reached when nothing parsed and no earlier page is held.
            mScrollView.setVisibility(View.GONE);
            mAppsEmptyView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setEmptyContentShow();
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        // false selects the no-network message if no cached copy is found.
        DealCacheView(false);

    }

    @Override
    public void onDestroyView() {
        appsFragmentsetShareBtINVISIBLE();
        super.onDestroyView();
    }

    /**
     * Returns null when caching is off or nothing is stored for this URL and id.
     */
    public PageInfors ReadCacheData() {
        PageInfors readPhotoInfoDetailfromDetailCache = null;
        if (mOpenCache) {
            readPhotoInfoDetailfromDetailCache = AppsCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(mContext, mUrL, id);
        }
        return readPhotoInfoDetailfromDetailCache;
    }

    /**
     * isHasNetWork only picks the empty view's message when no cached page is available; a cache
     * hit is shown through refreshView instead.
     */
    public void DealCacheView(boolean isHasNetWork) {
        if (mOpenCache) {
            PageInfors mvo = null;
            mvo = ReadCacheData();
            if (mvo != null) {
                mInfors = mvo;
                if (mInfors != null) {
                    if (!TextUtils.isEmpty(mInfors.getSharePic())) {
                        imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null, new AppsImageLoader.ImageCallback() {

                            @Override
                            public void imageLoaded(Object imageDrawable, String imageUrl) {
                            }
                        }, true);

                    }
                    refreshView();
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
    public void appsShareBtClickt(Button mShareBt) {
        if (mInfors != null) {
            // Shares the app name as title, the page title as content and the page's share link,
            // with no image.
            String shareTitle = getString(com.apps.qr_codescan.R.string.app_name);
            String shareContent = mInfors.getTitle();
            String shareUrl = mInfors.getShareLink();
            initShareParams(shareTitle, shareContent, shareUrl, null);
        }
    }

    /**
     * The loading dialog stays up while WXShareBean is prepared; its completion callback calls
     * showShareDialog, which dismisses it and passes title, content and url to MainTools.share.
     */
    private void initShareParams(final String title, final String content, final String url, final String imgUrl) {
        loginDialog.show();
        WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
            public void onWXShareComplete() {
                showShareDialog(title, content, url, imgUrl, true);
            }
        });
    }

    public void showShareDialog(final String title, final String content, final String url, final String imgUrl, boolean isShareWX) {
        loginDialog.dismiss();
        MainTools.share(mContext, title, content, url);
    }

}
