/*
 * Hosts a home screen that shows either a native scrolling list of home sections or an embedded
 * hybrid web page, both driven by one index-detail request to the server. onCreate builds the
 * section views, the merged tab list and the points-panel request. onResume either rebinds a
 * cached HomeModel or calls initData, whose response reaches httpRequestDidFinish; that method
 * picks web or native display and rebuilds mViewList for the shared adapter. Pull-up paging
 * fetches more products through the same listener and swaps in a larger grid, while scrolling
 * fades the search bar colour in and broadcasts it. The points panel button is kept in step with
 * the page through VZHBWebViewCtrl, and photos from onActivityResult are compressed and uploaded
 * on an AsyncTask, with the returned URL handed to the page's JavaScript callback.
 */
package com.quamerio.shell.home_page.base.lynx4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.OnWebViewPageFinishedListener;
import com.quamerio.base.RefreshWebView;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.VZHBWebViewCtrl;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.utilities.SharePreUtil;
import com.quamerio.base.utilities.SharedPreferencesUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppInfo;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.guoxuelian.event.LogoutEvent;
import com.quamerio.guoxuelian.event.UpdateUserInfoEvent;
import com.quamerio.shell.home_page.base.lynx.LynxHome_PageLayoutBaseAdpter;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.shell.home_page.base.lynx.scan.qrcode.SQScan_QRCodeLayout1Fragment;
import com.quamerio.shell.home_page.base.lynx.search.Home_PageLayoutBaseLynxSearchTextFragment;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx.view4.BottomAutoPlayViewpage4;
import com.quamerio.shell.home_page.base.lynx.view4.LynxCategoryView4;
import com.quamerio.shell.home_page.base.lynx.view4.LynxHotSaleView_Layout17_1;
import com.quamerio.shell.home_page.base.lynx.view4.LynxHotSaleView_Layout17_2;
import com.quamerio.shell.home_page.base.lynx.view4.LynxProductGridView4;
import com.quamerio.shell.home_page.base.lynx.view4.LynxShopListView4;
import com.quamerio.shell.home_page.base.lynx3.BranchAutoPlayViewpage3;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.HomeModel;
import com.quamerio.shell.home_page.base.lynx3.model.ProductList;
import com.quamerio.shell.home_page.base.lynx4.customer.InfomationView;
import com.quamerio.shell.home_page.base.lynx4.customer.TitleView;
import com.quamerio.shell.tabs.user_feedback.layout1.User_FeedbackLayout1Fragment;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 融合版自定义首页4
 */
public class Home_PageLayoutBaseLynxkFragment4New extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener,
        AppsHttpRequest.AppsHttpRequestListener, AbsListView.OnScrollListener, View.OnClickListener, OnWebViewPageFinishedListener {

    private static final String TAG = Home_PageLayoutBaseLynxkFragment4New.class.getSimpleName();



    /**
     * Preference key under which httpRequestDidFinish stores the response's moreButtonHidden flag.
     */
    public static final String MOREBUTTONHIDDEN = "moreButtonHidden";
    /**
     * Assigned in onCreate to the instance being created, giving static access to the latest home
     * fragment.
     */
    public static Home_PageLayoutBaseLynxkFragment4New homeBaseLynxkFragment4New;

    /**
     * Container of the native section list; httpRequestDidFinish and onResume show either it or
     * mWebView, never both.
     */
    private RelativeLayout mainView;
    /**
     * Host activity captured in onCreate; used for requests, dialogs, broadcasts and preference
     * access.
     */
    private FragmentActivity mContext;
    protected Boolean mOpenCache = false;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mAppsRefreshListView;
    /**
     * Built over the same mViewList instance, so clearing and refilling that list, then setCount
     * and notifyDataSetChanged, is how the screen changes.
     */
    private LynxHome_PageLayoutBaseAdpter mLynxHome_PageLayoutBaseAdpter;
    private AppsEmptyView mAppsEmptyView;
    /**
     * Ordered section views shown by the list; replaced on each main response, and its last entry
     * is swapped for a bigger product grid when a further page arrives.
     */
    private ArrayList<LynxBaseView> mViewList;
    // 首页头部viewpager
    private TitleView mTopAutoPlayViewpage;
    // 门店
    private LynxShopListView4 mLynxShopListView;
    // 首页底部viewpager
    private BottomAutoPlayViewpage4 mMidAutoPlayViewpage;
    // 首页底部viewpager
    private BranchAutoPlayViewpage3 mBottomAutoPlayViewpage;
    // 中间分类
    private LynxCategoryView4 mLynxCategoryView;
    // 首页热销
    private LynxHotSaleView_Layout17_1 hotSaleView_first;
    /**
     * Second hot-sale row, added only when the hot-sale list holds more than five items.
     */
    private LynxHotSaleView_Layout17_2 hotSaleView_second;
    private InfomationView infomationView;
    /**
     * Loading dialog shown while a product page is fetched and while a photo uploads; closed
     * through onCancelLoadingDialog or cancel.
     */
    private AppsLoadingDialog loginDialog;
    /**
     * Page index sent as "current"; reset to 1 on pull-down and incremented before each pull-up
     * request.
     */
    private int currentPage = 1;
    /**
     * How many pixels the top view has scrolled above its starting position, recomputed in every
     * onScroll call.
     */
    private int totalDy = 0;
    /**
     * Six hex RGB digits without '#', joined after a two-digit alpha prefix to build ARGB strings
     * for Color.parseColor.
     */
    private String searchBarColor = "f06a2a";
    /**
     * Alpha derived from totalDy in onScroll, from 0 up to 250.
     */
    private int searchBarColorAlpha;
    private LinearLayout searchView;
    private AppsHttpRequest request;
    private String ServerUrL;
    /**
     * Broadcast carrying the current search bar colour under COLOR_VALUE; the same Intent is
     * reused by onScroll and onPause.
     */
    private Intent intent;
    /**
     * Tab id from the product list tab info; sent as customizeTabId when paging, and omitted when
     * empty.
     */
    private String customizedTabId;
    /**
     * Tab lists read from the host activity's Intent in onCreate and merged into fragmentNetList.
     */
    public ArrayList<AppsFragmentInfo> fragmentNetInfoList;
    public ArrayList<AppsFragmentInfo> fragmentNetMoreList;
    /**
     * AppInfo parsed from the main response; when it is null the list keeps only header sections
     * and allows only pull-down.
     */
    public AppInfo appInfo;

    private RefreshWebView mWebView;
    private LinearLayout topLayout;
    /**
     * Bridge between this fragment and mWebView; carries appear/disappear notices, the points
     * panel state and upload results to the page.
     */
    private VZHBWebViewCtrl mWebViewUtil;
    /**
     * Address of the main request, rebuilt in initData; httpRequestDidFinish compares the action
     * with it to tell the main response from a product page.
     */
    private String main_url;
    private View rootView;
    /**
     * Title-bar points container from the base class; its first child is the panel button stored
     * in panel.
     */
    LinearLayout scoreLayout;
    /**
     * Each has its own anonymous listener, so their responses never reach this fragment's
     * httpRequestDidFinish.
     */
    private AppsHttpRequest scoreRequest, scorePanelRequest;
    private String score_url,score_panel_url;
    Button shareButton;
    Button panel;
    /**
     * Null until the first main response parses; once set, onResume rebinds from it instead of
     * requesting again.
     */
    private HomeModel mHomeModel;

    public Home_PageLayoutBaseLynxkFragment4New() {
        super();
    }

    /**
     * Created while the fragment is built on the main thread, so handleMessage runs on the main
     * looper; the album thread posts REFRESHVIEW here to start the upload.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mhyHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESHVIEW:
                String myTempPath = (String) msg.obj;
                // An empty path is ignored and no upload starts.
                if (!TextUtils.isEmpty(myTempPath)) {
                    Save.upImagePath = myTempPath;
                    if (!TextUtils.isEmpty(Save.upImagePath)) {
                        PostPhotoTask photoTask = new PostPhotoTask(mContext);
                        photoTask.execute();
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the two @Subscribe handlers; paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        homeBaseLynxkFragment4New = this;
        firstOpen = true;
        mContext = Home_PageLayoutBaseLynxkFragment4New.this.getActivity();
        MainTools.setBackFromRule(mContext,false);

        // When no such tab exists customizedTabId stays null and getProductData leaves out the
        // customizeTabId parameter.
        AppsFragmentInfo lynxInfo = MainTools.getLynxProductListFragmentInfo(mContext);
        if (lynxInfo != null) {
            customizedTabId = lynxInfo.getCustomizeTabId();
        }
        // Null or "default" keeps the built-in colour; any other value has its first character,
        // expected to be '#', dropped.
        String tempString = AppsDataInfo.getInstance(mContext).getHomePage().getSearchBarColor();
        if (tempString == null || tempString.equals("default")) {
            searchBarColor = "f06a2a";
        } else {
            searchBarColor = tempString.substring(1,
                    AppsDataInfo.getInstance(mContext).getHomePage().getSearchBarColor().length());
        }
        // Expands three-digit shorthand by doubling each digit, e.g. "3a7" becomes "33aa77"; only
        // the first three characters are read.
        if (searchBarColor.length() < 6) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(searchBarColor.charAt(0));
            stringBuffer.append(searchBarColor.charAt(0));
            stringBuffer.append(searchBarColor.charAt(1));
            stringBuffer.append(searchBarColor.charAt(1));
            stringBuffer.append(searchBarColor.charAt(2));
            stringBuffer.append(searchBarColor.charAt(2));
            searchBarColor = stringBuffer.toString();
        }

        // fragmentNetList gets the info list without its first entry, followed by the whole more
        // list.
        fragmentNetMoreList = getActivity().getIntent().getParcelableArrayListExtra("fragmentNetMoreList");
        fragmentNetInfoList = getActivity().getIntent().getParcelableArrayListExtra("fragmentNetInfoList");
        if (fragmentNetInfoList != null && fragmentNetInfoList.size() > 0) {
            fragmentNetList.addAll(fragmentNetInfoList);
            fragmentNetList.remove(0);
        }
        if (fragmentNetMoreList != null && fragmentNetMoreList.size() > 0) {
            fragmentNetList.addAll(fragmentNetMoreList);
        }

        // Removes only the first entry whose sysTabName is "More", then stops.
        for (int i = 0; i < fragmentNetList.size(); i++) {
            if ("More".equals(fragmentNetList.get(i).getSysTabName())) {
                fragmentNetList.remove(fragmentNetList.get(i));
                break;
            }
        }
        // Must be set before initScorePanelData, initData and getProductData build their request
        // addresses from it.
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

        // This fragment is the dialog's listener, so cancelling it calls onCancelLoadingDialog.
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        mTopAutoPlayViewpage = new TitleView(mContext);

        mMidAutoPlayViewpage = new BottomAutoPlayViewpage4(mContext, this);
        mMidAutoPlayViewpage.configHW(750, 272);

        mBottomAutoPlayViewpage = new BranchAutoPlayViewpage3(mContext, this);
        mBottomAutoPlayViewpage.configHW(750, 264);

        infomationView = new InfomationView(mContext);

        mLynxCategoryView = new LynxCategoryView4(mContext, this);
        hotSaleView_first = new LynxHotSaleView_Layout17_1(mContext, this);
        hotSaleView_second = new LynxHotSaleView_Layout17_2(mContext, this);
        mLynxShopListView = new LynxShopListView4(mContext, this);

        // Default order until the first response rebuilds the list: top, shops, both hot-sale
        // rows, mid pager.
        mViewList = new ArrayList<LynxBaseView>();
        mLynxHome_PageLayoutBaseAdpter = new LynxHome_PageLayoutBaseAdpter(mViewList, mContext);
        mViewList.add(mTopAutoPlayViewpage);
        mViewList.add(mLynxShopListView);
        mViewList.add(hotSaleView_first);
        mViewList.add(hotSaleView_second);
        mViewList.add(mMidAutoPlayViewpage);

        // Reused by onScroll and onPause; onScrollStateChanged replaces it with a new Intent of
        // the same action.
        intent = new Intent("STATUCOLOR_ACTION");

        // Must run before initScorePanelData, whose response sets visibility on the scoreLayout
        // and shareButton assigned here.
        initLeftTopButton();

        initScorePanelData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated once and kept, so the web view and list keep their state when the fragment's
        // view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_page_base_lynx_home_main4, container, false);
            initView(rootView);
        }

        // A view that still has a parent cannot be added to the new container, so it is detached
        // from the old one first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onStop() {
        // Tells the page it is no longer visible, then hides the title-bar points widgets so other
        // screens do not show them.
        if (mWebViewUtil != null) {
            mWebViewUtil.didDisappear();
        }
        super.getScorePage(false);
        super.getScoreShare(false);
        super.onStop();
    }

    /**
     * Lets the first onResume after onCreate skip the didAppear calls; later resumes make them.
     */
    private boolean firstOpen = true;

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        // Re-reads the points switch on every resume, because onStop hid the widgets.
        initLeftTopButton();
        if (firstOpen) {
            firstOpen = false;
        } else {
            if (mWebViewUtil != null) {
                mWebViewUtil.didAppear();

                // didAppear is sent at once and again after one second through a Handler bound to
                // the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebViewUtil.didAppear();
                    }
                }, 1000);
            }
            
        }
        // With a cached model, no request is made: the header spinner is hidden, the views are
        // rebound and display is chosen again from isBefor.
        if (mHomeModel != null) {
            mPullToRefreshListView.mHeaderLoadingView.setVisibility(View.GONE);

            mLynxHome_PageLayoutBaseAdpter.setCount(mViewList);
            for (int i = 0; i < mViewList.size(); i++) {
                ((LynxBaseViewLynx3)mViewList.get(i)).setmHomeModel(mHomeModel);
            }
            setViewRefresh(true);
            mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
            if (isBefor) {
                mainView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                super.setTitle("首页");
            } else {
                if("file:///android_asset/HybridH5/index-o2o.html".trim().equals("file:///android_asset/HybridH5/")){
                    mainView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    super.showNavigationBar(false);
                }
                else{
                    mainView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    super.setTitle("首页");
                }
            }

        } else {
            // No model yet, so the full request is sent and httpRequestDidFinish fills mHomeModel.
            initData();
        }
        // Member points are fetched only for a logged-in user.
        if(MainTools.isLogin(mContext)){
            initScoreData();
        }
        MainTools.isBackFromRule(mContext);
    }

    /**
     * Caches the region JSON once if it is not stored yet, then posts the main index request whose
     * response goes to httpRequestDidFinish.
     */
    private void initData() {

        String provinceCityJson = MainTools.getProvinceCityJson(mContext);

        // The region download runs on a background thread only while the cache is empty; any
        // failure is swallowed, so the next initData call tries again.
        if (TextUtils.isEmpty(provinceCityJson)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 下载json数据

                    try {
                        String url = "http://test-mg.vendor-platform.example/wc_mg/tabs_downloadAllRegionInfo";
                        URL MyURL = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection)MyURL.openConnection();

                        // 设置连接超时为3秒
                        conn.setConnectTimeout(3000);
                        // 设置请求类型为Get类型
                        conn.setRequestMethod("GET");

                        // 判断请求Url是否成功
                        if (conn.getResponseCode() == 200) {
                            // Only an HTTP 200 body is stored; the connect timeout is three
                            // seconds.
                            InputStream inputStream = conn.getInputStream();
                            byte[] jsonBytes = MainTools.convertIsToByteArray(inputStream);
                            // Decoded with the platform default charset.
                            String JsonData = new String(jsonBytes);
                            MainTools.setProvinceCityJson(mContext, JsonData);
                        }
                    } catch (Exception e) {

                    }
                }
            }).start();

        }

        // Shared with getProductData, so both kinds of response arrive at this fragment's
        // httpRequestDidFinish.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
        params.put("jsoncallback", "vzmappcallback");
        params.put("status", "2");

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getIndexDetail3.action");
        // Stored so httpRequestDidFinish can recognise this response by its action.
        main_url = stringBuffer.toString();

        request.post(this, main_url, params);
    }

    /**
     * Shows or hides the title-bar points widgets from the stored switch and wires their clicks;
     * runs in onCreate and in every onResume.
     */
    private void initLeftTopButton() {
        if (MainTools.getPointsSwitch(mContext).equals("1")) {
            scoreLayout = super.getScorePage(true);
            shareButton = super.getScoreShare(true);
        } else {
            scoreLayout = super.getScorePage(false);
            shareButton = super.getScoreShare(false);
        }
        // Each call resets the button image to off, while pointsPannelStatus keeps its value.
        panel = (Button)scoreLayout.getChildAt(0);
        panel.setBackgroundResource(R.drawable.bl_pannel_off);
        scoreLayout.setFocusable(true);
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0) {
                // Flips the status between "0" and "1", e.g. "0" becomes "1" with the on image,
                // and sends the new value to the page.
                if (pointsPannelStatus.equals("0")) {
                    pointsPannelStatus = "1";
                    panel.setBackgroundResource(R.drawable.bl_pannel_on);
                } else {
                    pointsPannelStatus = "0";
                    panel.setBackgroundResource(R.drawable.bl_pannel_off);
                }
                mWebViewUtil.PointsPannelStatus(pointsPannelStatus);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sharing needs a logged-in member; otherwise the login flow opens.
                if (MainTools.isLogin(mContext)) {
                    MainTools.share(mContext, "ShareApp");
                } else {
                    MainTools.LoginMember(mContext);
                }
            }
        });
    }

    /**
     * Fetches the points settings: icons and names are stored through MainTools, pointsSwitch sets
     * widget visibility and panelSwitch decides whether onPageFinished opens the panel.
     */
    private void initScorePanelData() {
        if (scorePanelRequest == null) {
            scorePanelRequest = new AppsHttpRequest(mContext);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "vzmappcallback");
        params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getPointsSet.action");
        score_panel_url = stringBuffer.toString();

        scorePanelRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

            @Override
            public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
                try {
                    // The body must be JSON whose "content" field is itself a JSON string; it is
                    // stored raw and then parsed again.
                    JSONObject data = new JSONObject(responseData);
                    String content = data.getString("content");
                    MainTools.setPointSet(mContext, content);
                    JSONObject contentObj = new JSONObject(content);
                    if (contentObj.has("bPointsIcon")) {
                        String bPointsIcon = contentObj.getString("bPointsIcon");
                        MainTools.setPointsIcon(mContext, bPointsIcon, "BPOINTICON");
                    }
                    if (contentObj.has("mPointsIcon")) {
                        String mPointsIcon = contentObj.getString("mPointsIcon");
                        MainTools.setPointsIcon(mContext, mPointsIcon, "MPOINTICON");
                    }
                    if (contentObj.has("panelImage")) {
                        String bg = contentObj.getString("panelImage");
                        MainTools.setPointsIcon(mContext, bg, "BG");
                    }
                    if (contentObj.has("bPointsName")) {
                        String bPointsName = contentObj.getString("bPointsName");
                        MainTools.setPointsName("BPOINTNAME", bPointsName);
                    }
                    if (contentObj.has("mPointsName")) {
                        String mPointsName = contentObj.getString("mPointsName");
                        MainTools.setPointsName("MPOINTNAME", mPointsName);
                    }
                    // motivutySign defaults to 0 when the field is absent.
                    Integer motivutySign =  contentObj.optInt("motivutySign", 0);
                    SharePreUtil.put("motivutySign", motivutySign);
                    
                    // getString throws when pointsSwitch is missing; the JSONException is caught,
                    // so visibility and panelSwitch are left unchanged.
                    String pointsSwitch = contentObj.getString("pointsSwitch");
                    MainTools.setPointsSwitch(mContext, pointsSwitch);
                    if(pointsSwitch.equals("1")){
                        scoreLayout.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                    }else{
                        scoreLayout.setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                    }
                    // "1" opens the panel only on the app's first open, "2" on every first page
                    // load, anything else never.
                    panelSwitch = contentObj.getString("panelSwitch");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void httpRequestDidFail(AppsHttpRequest request, String action) {

            }
        }, score_panel_url, params);
    }

    /**
     * Fetches the member's b and m point balances and stores them through MainTools; called from
     * onResume only when logged in.
     */
    private void initScoreData() {
        if (scoreRequest == null) {
            scoreRequest = new AppsHttpRequest(mContext);
        }

        Map<String, String> params = new HashMap<String, String>();
        String customizetabIdMember;
        // The tab id comes from the about-merchant tab, or is empty when that tab does not exist.
        if (MainTools.getAboutMerchantFragmentInfo(mContext) != null) {
            customizetabIdMember = MainTools.getAboutMerchantFragmentInfo(mContext).getCustomizeTabId();
        } else {
            customizetabIdMember = "";
        }
        params.put("customizetabId", customizetabIdMember);
        params.put("jsoncallback", "vzmappcallback");
        // Member id read from local config stored at login; it may be null.
        String memberId = (String)AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null,
                5);
        params.put("memberId", memberId);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getMember.action");
        score_url = stringBuffer.toString();

        scoreRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

            @Override
            public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {

                Log.v(TAG, "initScoreData: responseData=" + responseData);
                // If the trimmed response is not valid JSON or has neither field, nothing is
                // stored.
                JSONObject json = MainTools.subStringToJSONObject(responseData);


                try {
                    if (json != null && json.has("bPoints")) {
                        String bPoints = json.getString("bPoints");
                        MainTools.setBPoints(bPoints);
                    }
                    if (json != null && json.has("mPoints")) {
                        String mPoints = json.getString("mPoints");
                        MainTools.setMPoints(mPoints);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void httpRequestDidFail(AppsHttpRequest request, String action) {

            }
        }, score_url, params);
    }

    /****
     * 获取商品数据
     * 
     * @param pIndex
     */
    private void getProductData(int pIndex) {
        // Requests one page of products; because the address differs from main_url, the response
        // takes the paging branch of httpRequestDidFinish.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("jsoncallback", "vzmappcallback");
        if (!TextUtils.isEmpty(customizedTabId)) {
            params.put("customizeTabId", customizedTabId);
        }
        params.put("current", String.valueOf(pIndex));

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getProdPage.action");

        String url = stringBuffer.toString();

        // The dialog is closed by onCancelLoadingDialog on both success and failure.
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        request.post(this, url, params);
    }

    /****
     * 初始化View
     * 
     * @param view
     */
    @SuppressLint("NewApi")
    public void initView(View view) {
        // Wires the web view, search bar, empty view and pull-to-refresh list; called once, when
        // rootView is first inflated.
        mainView=(RelativeLayout)view.findViewById(R.id.mainview);
        mWebView = (RefreshWebView) view.findViewById(com.apps.qr_codescan.R.id.webview);
        mWebView.setProgressBarEnable(false);
        mWebView.setRefreshEnable(true);
        mWebView.setOnWebViewPageFinishedListener(this);
        // A swipe on the web view reloads the current page.
        mWebView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });
        // navigationFragment comes from the base class and is also used for every pushNext in this
        // class.
        mWebViewUtil = new VZHBWebViewCtrl(navigationFragment, mContext, mWebView);
        mWebViewUtil.setOnJavaScriptReadyListener(new VZHBWebViewCtrl.OnJavaScriptReadyListener() {
            @Override
            public void onJavaScriptReady() {
                Log.v(TAG, "onJavaScriptReady: VZHBJSDocumentReady ");
            }
        });

        ImageView imgView = (ImageView) view.findViewById(R.id.img_qrcode_17);
        LinearLayout searchContent = (LinearLayout) view.findViewById(R.id.search_content);
        imgView.setOnClickListener(this);
        searchContent.setOnClickListener(this);

        searchView = (LinearLayout) view.findViewById(R.id.search_bar_17);
        // 屏幕高度为1920时搜索栏向下移动20dp
        if (AppsSplashActivity.screenHeight == 1920) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchView.getLayoutParams();
            params.setMargins(0, AppsPxUtil.dip2px(mContext, 20), 0, 0);
            searchView.setLayoutParams(params);
        }

        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        // Hidden here and again after every response or failure.
        topLayout.setVisibility(View.GONE);

        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.homepage15_emtyView);

        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        mAppsRefreshListView = mPullToRefreshListView.getRefreshableView();
        // The empty view shows whenever the adapter reports no rows.
        mAppsRefreshListView.setEmptyView(mAppsEmptyView);
        mAppsRefreshListView.setDividerHeight(0);

        mAppsRefreshListView.setAdapter(mLynxHome_PageLayoutBaseAdpter);
        mAppsRefreshListView.setOnScrollListener(this);
        // Header spinner stays visible until the first response or failure hides it through the
        // first flag.
        mPullToRefreshListView.mHeaderLoadingView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.mHeaderLoadingView.refreshing();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging, releases the three auto-play pagers, then sends
                // message 1001 so mHandler reruns initData.
                currentPage = 1;
                mTopAutoPlayViewpage.releas();
                mMidAutoPlayViewpage.releas();
                mBottomAutoPlayViewpage.releas();
                mHandler.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1001);
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-up asks for the next page; if that page holds no products, currentPage
                // stays advanced.
                currentPage++;
                getProductData(currentPage);
            }
        });

    }

    /**
     * Every view in mViewList is flagged with setRefresh(true) before the adapter is notified.
     */
    public void setViewRefresh(boolean refresh) {
        for (int i = 0; i < mViewList.size(); i++) {
            mViewList.get(i).setRefresh(true);
        }
    }

    /**
     * Runs on the main looper; message 1001 triggers a full reload through initData.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1001:
                initData();
                break;
            }
        }
    };
    /**
     * Set by postPhotofile from the server's "url" field and read by PostPhotoTask.onPostExecute;
     * cleared when an upload fails.
     */
    private String URLupload = null;

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {

        // An empty body returns at once, leaving the loading dialog and pull-to-refresh state as
        // they are.
        if (TextUtils.isEmpty(responseData)) {
            return;
        }

        // The main response rebuilds the whole screen; any other action on this listener is a
        // product page.
        if (action.equalsIgnoreCase(main_url)) {
            try {
                // appInfo and minaInfo are stored as raw strings; minaInfo falls back to "{}".
                JSONObject json = MainTools.subStringToJSONObject(responseData);
                MainTools.setAppInfo(mContext, json.optString("appInfo"));
                MainTools.setMinaInfo(mContext, json.optString("minaInfo", "{}"));
                if (json != null) {
                    mHomeModel = JSON.parseObject(json.toString(), HomeModel.class);
                    // 获取appInfo里面的值，改变界面
                    appInfo = JSON.parseObject(json.optString("appInfo"), AppInfo.class);
                    // This flag chooses which web page loads and, in onResume, which title and
                    // view are shown.
                    isBefor = appInfo.isIosOnekeyHidden();

                    if(isBefor){
                        Log.v("url_type","LOCAL_BEFORE_GROUNDING");
                        mainView.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        // isLocal picks the bundled asset page over the remote one.
                        if(isLocal){
                            mWebView.loadUrl("file:///android_asset/HybridH5/index-o2o.html?autoId=49232");
                        }else{
                            mWebView.loadUrl("http://www.shop-demo.example/HybridH5/join.html");
                        }
                        super.setTitle("首页");
                    }else{

                        if("file:///android_asset/HybridH5/index-o2o.html".trim().equals("file:///android_asset/HybridH5/")){
                            mainView.setVisibility(View.VISIBLE);
                            mWebView.setVisibility(View.GONE);
                            super.showNavigationBar(false);
                            Log.v("url_type","yuansheng");
                        }
                        else{
                            mainView.setVisibility(View.GONE);
                            mWebView.setVisibility(View.VISIBLE);

                            if(isLocal){
                                Log.v("url_type","LOCAL_GROUNDING");
                                mWebView.loadUrl("file:///android_asset/HybridH5/index-o2o.html");
                            }else{
                                mWebView.loadUrl("http://www.shop-demo.example/HybridH5/");
                            }
                            super.setTitle("首页");
                        }

                    }

                    // Stored in preferences so other screens can read these AppInfo flags.
                    SharedPreferencesUtils.putDataToSp(mContext, MOREBUTTONHIDDEN,
                            appInfo.isMoreButtonHidden());
                    SharedPreferencesUtils
                            .putDataToSp(mContext, "iosOnekeyHidden",
                                    appInfo.isIosOnekeyHidden());
                    SharedPreferencesUtils.putDataToSp(mContext,
                            "isHiddenShopCar", appInfo.isShangJiaEd());
                }
            } catch (Exception e) {
                // Parsing errors are only logged; the rebuild below still runs whenever mHomeModel
                // was already set.
                e.printStackTrace();
            }

            if (mHomeModel != null) {
                // Adds only sections with data, in this order: top, category, shops, hot-sale
                // rows, mid pager, product grid.
                mViewList.clear();
                if (mHomeModel.getAdvertisements().size() > 0) {
                    mViewList.add(mTopAutoPlayViewpage);
                }
                if (mHomeModel.getProductClass().size() > 0) {
                    mViewList.add(mLynxCategoryView);
                }
                // Without AppInfo only the header sections show and pull-up paging is turned off.
                if (appInfo != null) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

                    if (mHomeModel.getRecommendBranchInfoList().size() > 0) {
                        mViewList.add(mLynxShopListView);
                    }
                    if (mHomeModel.getHotSaleList().size() > 0) {
                        mViewList.add(hotSaleView_first);
                    }
                    // A second row appears only with more than five hot-sale items: six items give
                    // both rows, five give one.
                    if (mHomeModel.getHotSaleList().size() > 5) {
                        mViewList.add(hotSaleView_second);
                    }
                    mViewList.add(mMidAutoPlayViewpage);

                    // Two products per grid row, so rows = ceil(n / 2): seven products give 3 + 1
                    // = 4 rows, eight give 4.
                    int size;
                    if (mHomeModel.getProductList().size() % 2 == 0) {
                        size = mHomeModel.getProductList().size() / 2;
                    } else {
                        size = mHomeModel.getProductList().size() / 2 + 1;
                    }
                    if (mHomeModel.getProductList().size() > 0) {
                        LynxProductGridView4 productGridView4 = new LynxProductGridView4(mContext, this, size);
                        mViewList.add(productGridView4);
                    }
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                // Every view placed in mViewList must extend LynxBaseViewLynx3 for this cast.
                for (int i = 0; i < mViewList.size(); i++) {
                    ((LynxBaseViewLynx3)mViewList.get(i)).setmHomeModel(mHomeModel);
                    mViewList.get(i).showUi();
                }
                setViewRefresh(true);
                // setCount must come before notifyDataSetChanged so the adapter reports the new
                // size.
                mLynxHome_PageLayoutBaseAdpter.setCount(mViewList);
                mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();

            }
        } else {

            // A parse failure leaves the list empty, which leads to the last-page toast below.
            List<ProductList> productLists = new ArrayList<ProductList>();
            try {
                productLists = JSON.parseArray(new JSONObject(MainTools.subString(responseData)).getString("productList"),
                        ProductList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (productLists != null && productLists.size() > 0) {
                // Appends to the model so the new grid covers every page loaded so far.
                mHomeModel.getProductList().addAll(productLists);

            int size;
            if (mHomeModel.getProductList().size() % 2 == 0) {
                size = mHomeModel.getProductList().size() / 2;
            } else {
                size = mHomeModel.getProductList().size() / 2 + 1;
            }

            LynxProductGridView4 productGridView4 = new LynxProductGridView4(mContext, this, size);
            // The last view, normally the grid, is replaced by one sized for the total; eight
            // products plus six new give 14, i.e. 7 rows.
            mViewList.remove(mViewList.get(mViewList.size() - 1));
            mViewList.add(productGridView4);
            mViewList.trimToSize();
                productGridView4.setmHomeModel(mHomeModel);
                productGridView4.showUi();
                mLynxHome_PageLayoutBaseAdpter.setCount(mViewList);
                mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
            } else {
                // An empty page shows a short toast saying this was the last page.
                Toast.makeText(mContext, "亲！已经是最后一页了", Toast.LENGTH_SHORT).show();
            }
        }

        // Cleanup that runs after both branches: closes the dialog, hides topLayout and ends the
        // refresh animation.
        onCancelLoadingDialog();
        topLayout.setVisibility(View.GONE);

        // The header spinner shown by initView is hidden only once, on the first answer.
        if (first) {
            first = false;
            mPullToRefreshListView.mHeaderLoadingView.setVisibility(View.GONE);
        }
        mPullToRefreshListView.onRefreshComplete();

    }

    /**
     * True until the first response or failure hides the initial header spinner.
     */
    boolean first = true;

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        // The same cleanup as a successful response, with no change to the data.
        onCancelLoadingDialog();
        if (first) {
            first = false;
            mPullToRefreshListView.mHeaderLoadingView.setVisibility(View.GONE);
        }
        mPullToRefreshListView.onRefreshComplete();
        topLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The QR icon opens the scanner; the search box opens the text search fragment.
        switch (v.getId()) {
        case R.id.img_qrcode_17:

            SQScan_QRCodeLayout1Fragment mSQScan_QRCodeLayout1Fragment = new SQScan_QRCodeLayout1Fragment();
            navigationFragment.pushNext(mSQScan_QRCodeLayout1Fragment, true);
            break;

        case R.id.search_content:
            Home_PageLayoutBaseLynxSearchTextFragment mFragment_search = new Home_PageLayoutBaseLynxSearchTextFragment();
            Bundle bundle_search = new Bundle();
            bundle_search.putString("customizeTabId", "dsfdsf");
            mFragment_search.setArguments(bundle_search);
            navigationFragment.pushNext(mFragment_search, true);

            break;

        default:
            break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops with the top view back at its start, the bar gets an alpha of zero
        // and the colour is broadcast.
        if (scrollState == SCROLL_STATE_IDLE && mTopAutoPlayViewpage.getY() == 0) {
            int parseColor = Color.parseColor("#00f06a2a");
            searchView.setBackgroundColor(parseColor);
            // A fresh Intent replaces the shared one, so later onScroll extras go on this new
            // instance.
            intent = new Intent("STATUCOLOR_ACTION");
            intent.putExtra("COLOR_VALUE", parseColor);
            mContext.sendBroadcast(intent);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // getY() of the top view turns negative as it scrolls up, so its negation is the scrolled
        // distance.
        totalDy = (int) -mTopAutoPlayViewpage.getY();

        // From 1 to 500 px the alpha is half the distance: 20 px gives 10, 100 px gives 50, 500 px
        // gives 250.
        if (totalDy <= 500 && totalDy > 0) {
            double d = totalDy;
            searchBarColorAlpha = (int) (d * 0.5);
            // Alphas below 16 have one hex digit, so a leading "0" keeps the prefix two digits: 10
            // becomes "0a".
            if (searchBarColorAlpha < 16) {
                int parseColor = Color.parseColor("#0" + Integer.toHexString(searchBarColorAlpha) + searchBarColor);
                searchView.setBackgroundColor(parseColor);
                intent.putExtra("COLOR_VALUE", parseColor);
                mContext.sendBroadcast(intent);
            } else {
                int parseColor = Color.parseColor("#" + Integer.toHexString(searchBarColorAlpha) + searchBarColor);
                searchView.setBackgroundColor(parseColor);
                intent.putExtra("COLOR_VALUE", parseColor);
                mContext.sendBroadcast(intent);
            }
        }

        // Past 500 px, or once the first visible item's index exceeds 1, the bar uses alpha "ff".
        if (totalDy > 500 || firstVisibleItem > 1) {
            int parseColor = Color.parseColor("#ff" + searchBarColor);
            searchView.setBackgroundColor(parseColor);
            intent.putExtra("COLOR_VALUE", parseColor);
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen resets the bar to an alpha of zero and broadcasts that colour.
        int parseColor = Color.parseColor("#00000000");
        searchView.setBackgroundColor(parseColor);
        intent.putExtra("COLOR_VALUE", parseColor);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * 会员到其子栏目
     * 
     * @param info
     */
    public void jupToTab(AppsFragmentInfo info) {
        // Opens the screen of the given tab through pushMore, passing its class name, id, names
        // and title in a Bundle.
        String className = info.getClassName();

        Log.v("fragment", info.getClassName());
        Log.v("customizedTabId", info.getCustomizeTabId());
        Log.v("sysTabName", info.getSysTabName());
        Log.v("homePage", info.getHomePage());
        Log.v("title", info.getTitle());

        Bundle b = new Bundle();
        b.putString("fragment", info.getClassName());
        b.putString("customizedTabId", info.getCustomizeTabId());
        b.putString("sysTabName", info.getSysTabName());
        b.putString("homePage", info.getHomePage());
        b.putString("title", info.getTitle());
        // Every jump starts at index 0 of the target tab.
        b.putInt("index", 0);

        
        // Form tabs also get a jumptoList flag in the Bundle.
        if(info.getSysTabName().equals("Flexi-Form")){
            b.putString("jumptoList", "jumptoList");
        }
        
        if (info != null) {
            // When MainTools.LogOutJumpToMember returns true it has handled the navigation, so
            // pushMore is skipped.
            if (MainTools.LogOutJumpToMember(mContext, info)) {
                return;
            }
        }
        super.pushMore(className, true, b);
    }

    /**
     * 跳到出游资讯
     */
    public void jupToCyzx() {
        // Calls jupToTab for each entry whose tag matches, not only the first.
        for (int i = 0; i < fragmentNetList.size(); i++) {
            if (fragmentNetList.get(i).getSysTabNameTag().equals("LynxPhoto_H_Info_Tab_Level2")) {
                jupToTab(fragmentNetList.get(i));
            }
        }
    }

    /**
     * 跳到资讯中心
     */
    public void jupToZixun() {
        // Matches entries by sysTabName that also have an empty tag, and opens each of them.
        for (int i = 0; i < fragmentNetList.size(); i++) {
            if (fragmentNetList.get(i).getSysTabName().equals("Photo-Info-Tab-Level2")
                    && (TextUtils.isEmpty(fragmentNetList.get(i).getSysTabNameTag()))) {
                jupToTab(fragmentNetList.get(i));
            }
        }
    }

    /**
     * 获取出游资讯CustomizeId 用于跳转
     */
    public String getCyzxCustomizeId() {
        // Returns the id of the first entry with this tag, or null when none matches.
        String customizeID = null;
        for (int i = 0; i < fragmentNetList.size(); i++) {
            if (fragmentNetList.get(i).getSysTabNameTag().equals("LynxPhoto_H_Info_Tab_Level2")) {
                customizeID = fragmentNetList.get(i).getCustomizeTabId();
                return customizeID;
            }
        }
        return customizeID;
    }

    /**
     * 获取资讯中心CustomizeId 用于跳转
     */
    public String getZxzxCustomizeId() {
        // Same match as jupToZixun; returns the first entry's id, or null.
        for (int i = 0; i < fragmentNetList.size(); i++) {
            if (fragmentNetList.get(i).getSysTabName().equals("Photo-Info-Tab-Level2")
                    && (TextUtils.isEmpty(fragmentNetList.get(i).getSysTabNameTag()))) {
                AppsFragmentInfo appsFragmentInfo = fragmentNetList.get(i);
                return appsFragmentInfo.getCustomizeTabId();
            }
        }
        return null;
    }

    /**
     * 拨打电话（打开拨号界面，由用户确认拨打）
     *
     * @param phone 电话号码
     */
    private void call(String phone) {
        // ACTION_DIAL only fills in the number in the dialer, and the user places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }

    private final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for picking an image from the gallery.
     */
    private final int PHOTOGET = 2;
    private String MROOT_DIR = null;
    private String MROOT_DIR_BG = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // NONE is 0, the value of Activity.RESULT_CANCELED, so a cancelled camera or gallery
            // returns here.
            if (resultCode == NONE) {
                return;
            }
            // 拍照
            if (requestCode == PHOTOGRAPH) {
                // Save.photoPhoto must already hold the capture path; if empty, a failure dialog
                // shows and nothing uploads.
                if (resultCode == mContext.RESULT_OK) {
                    Save.upImagePath = null;
                    if (TextUtils.isEmpty(Save.photoPhoto)) {
                        final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
                        appsDialogView.show();
                        appsDialogView.setDialogMessage(R.string.operation_faile);
                        appsDialogView.setDialogLeftButText(R.string.sure);
                        appsDialogView
                                .setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

                                    @Override
                                    public void DialogLeftBTOnClick() {

                                    }

                                    @Override
                                    public void DialogRightBTOnClick() {

                                    }

                                    @Override
                                    public void DialogOneButton() {
                                        appsDialogView.DialogCancel();
                                    }

                                    @Override
                                    public void callBack() {

                                    }
                                });
                        return;
                    }

                    File pictureFile = new File(Save.photoPhoto);
                    // The capture path becomes the upload input that PostPhotoTask reads.
                    Save.upImagePath = Save.photoPhoto;
                    Toast.makeText(mContext, "---" + Save.photoPhoto, Toast.LENGTH_SHORT).show();

                    if (!TextUtils.isEmpty(Save.upImagePath)) {
                        PostPhotoTask photoTask = new PostPhotoTask(mContext);
                        photoTask.execute();
                    }
                }
            }
            // 从相册中取
            if (requestCode == PHOTOGET) {
                if (data == null) {
                    Toast.makeText(mContext, "data null", Toast.LENGTH_LONG).show();
                    return;
                }

                // Resolving the file path runs on a background thread; the upload is started back
                // on the main thread.
                Save.upImagePath = null;
                final Uri uri = data.getData();

                final String path = uri.getPath();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Paths under "/external" or "/storage" are resolved to a real file
                            // path; any other URI path is used as it is.
                            if (path.startsWith("/external") || path.startsWith("/storage")) {
                                Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext, uri);
                            } else {
                                Save.photoPhoto = uri.getPath();
                            }

                            // Only file names ending in jpg, png or webp are uploaded; other picks
                            // are dropped silently.
                            if (!TextUtils.isEmpty(Save.photoPhoto)
                                    && (Save.photoPhoto.endsWith("jpg") || Save.photoPhoto.endsWith("png") || Save.photoPhoto
                                            .endsWith("webp"))) {
                                // Handed to mhyHandler because PostPhotoTask must be started from
                                // the main thread.
                                Message message = new Message();
                                message.obj = Save.photoPhoto;
                                message.what = REFRESHVIEW;
                                mhyHandler.sendMessage(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.start();

            }

            // The base class also sees every result after this class has handled it.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {

            // Any exception while handling a result shows the operation-failed dialog.
            ex.printStackTrace();
            final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
            appsDialogView.show();
            appsDialogView.setDialogMessage(R.string.operation_faile);
            appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

                @Override
                public void DialogLeftBTOnClick() {

                }

                @Override
                public void DialogRightBTOnClick() {

                }

                @Override
                public void DialogOneButton() {
                    appsDialogView.DialogCancel();
                }

                @Override
                public void callBack() {

                }
            });

        }

    }

    /**
     * Request code for the camera capture.
     */
    private final int PHOTOGRAPH = 1;// 拍照
    /**
     * Message code that mhyHandler reacts to.
     */
    private final int REFRESHVIEW = 1;
    private int NONE = 0;
    /**
     * Size in bytes above which a photo is downsampled before upload.
     */
    private final int MAX_IMAGEDATA_LEN = 500000;
    /**
     * File name handed to AppsImageFactory.renameBitmap for the compressed copy.
     */
    private final String tempPath = "xinpu_temp.jpg";
    private boolean isUploadTooMany = false;

    /**
     * Uploads the file named by Save.upImagePath: shows the dialog, compresses large files and
     * posts them in the background, then reports the result to the page.
     */
    class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
        public final Context context;

        public PostPhotoTask(Context context) {

            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            loginDialog.show(AppsCommonUtil.getString(context, R.string.sumbiting));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean isUpSuccess = false;
            try {
                if (!TextUtils.isEmpty(Save.upImagePath)) {
                    File file = new File(Save.upImagePath);
                    if (file.exists()) {
                        // Files over the limit are reread smaller, and Save.upImagePath is pointed
                        // at the compressed copy.
                        if (file.length() > MAX_IMAGEDATA_LEN) {
                            // percent is the limit divided by the file size: a 2,000,000-byte file
                            // gives 0.25, an 800,000-byte file gives 0.625.
                            float percent = ((float) MAX_IMAGEDATA_LEN) / (1.0f * (float) file.length());
                            Bitmap uploadBitmap;

                            // Below 0.5, i.e. files over 1,000,000 bytes, the reader gets 5;
                            // otherwise 2. So 0.25 picks 5 and 0.625 picks 2.
                            if (10.0f * percent < 5) {
                                uploadBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath, 5);
                            } else {
                                uploadBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath, 2);
                            }

                            String compressedPath = AppsImageFactory.renameBitmap(uploadBitmap, tempPath, percent);
                            // The bitmap is recycled once the compressed file has been written.
                            if (uploadBitmap != null && !uploadBitmap.isRecycled()) {
                                uploadBitmap.recycle();
                            }
                            Save.upImagePath = compressedPath;
                        }
                    }
                }
                // Files at or under the limit are uploaded as they are.
                isUpSuccess = postPhotofile(Save.upImagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isUpSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            Boolean isUpSuccess = false;
            if (result != null) {
                isUpSuccess = result.booleanValue();
                if (isUpSuccess) {
                    // Sends {event, result: {data: {image}, msg, result: "1"}} to the page, with
                    // event taken from the web ctrl's callback id.
                    JSONObject object = new JSONObject();
                    JSONObject object1 = new JSONObject();
                    JSONObject object2 = new JSONObject();
                    try {
                        object2.put("image", URLupload);
                        object1.put("data", object2);
                        object1.put("msg", "");
                        object1.put("result", "1");
                        object.put("event", mWebViewUtil.getHbcallback());
                        object.put("result", object1);
                        mWebViewUtil.pastParamToJs(object.toString());
                        if (loginDialog.isShowing()) {
                            loginDialog.cancel();
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                } else {
                    // On failure the stored URL is cleared and a one-button dialog with an empty
                    // message shows.
                    onCancelLoadingDialog();
                    URLupload = null;
                    String msg = "";

                    final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
                    appsDialogView.show();
                    appsDialogView.setDialogMessage(msg);
                    appsDialogView.setDialogLeftButText(R.string.sure);
                    appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

                        @Override
                        public void DialogLeftBTOnClick() {

                        }

                        @Override
                        public void DialogRightBTOnClick() {

                        }

                        @Override
                        public void DialogOneButton() {
                            appsDialogView.DialogCancel();
                        }

                        @Override
                        public void callBack() {

                        }
                    });
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Posts the image as multipart with appId and token, and returns the response's "status"
     * boolean; the URL goes to URLupload.
     */
    private boolean postPhotofile(String imagePath) {

        // The token is read from local config; it may be null.
        String token = (String) AppsLocalConfig.readConfig(mContext, "tokenFile", "token", null, 5);
        StringBuffer sb = new StringBuffer();
        String destUrl = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/imageUpload_uploadImage.action";

        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(mContext).appID));
            entity.addPart("token", new StringBody(token));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        boolean isSubmitted = false;

        try {
            // An empty path returns false before any network call.
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                // If the file does not exist the part is left out and the request is still sent.
                if (file.exists()) {
                    FileBody fileupload = new FileBody(file);

                    entity.addPart("file", fileupload);
                }

            } else {
                return isSubmitted;
            }

            HttpPost post = new HttpPost(destUrl);
            post.setEntity(entity);

            HttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(post);

            HttpEntity httpEntity = httpResponse.getEntity();
            InputStream is = httpEntity.getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // The whole body is read line by line into one string, without the line breaks.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String json = sb.toString();
            if (!TextUtils.isEmpty(json)) {

                JSONObject object = new JSONObject(json);
                // Cleared before parsing so a URL from an earlier upload is not reused.
                URLupload = null;
                // getBoolean and getString throw when "status" or "msg" is missing; the catch
                // below then returns false.
                boolean isSuccess = object.getBoolean("status");
                if (object.has("url")) {
                    URLupload = object.getString("url");
                }

                isSubmitted = isSuccess;
                String msg = object.getString("msg");

                if (!isSuccess && !TextUtils.isEmpty(msg)) {
                    if (msg.equals("image upload too many")) {

                    }
                }
            }

        } catch (Exception e) {
            // Any exception is logged and the method returns false.
            Log.e(TAG, Log.getStackTraceString(e));
        }

        return isSubmitted;
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        Log.e(TAG, "onLogoutEvent: ");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent e) {
        Log.d(TAG, "onUpdateUserInfoEvent: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("javascript:jsApi_memberInfoUpdated()" , null);
        }else{
            mWebView.loadUrl("javascript:jsApi_memberInfoUpdated()");
        }
    }

    /**
     * Navigation entry points named after page actions; methods with a message take a JSON string,
     * and the empty ones do nothing.
     */
    public class JSBridge {
        public void VZMHBSetUpCamera() {
            SQScan_QRCodeLayout1Fragment mSQScan_QRCodeLayout1Fragment = new SQScan_QRCodeLayout1Fragment();
            navigationFragment.pushNext(mSQScan_QRCodeLayout1Fragment, true);
        }

        public void VZMHBNavigateToSearch(String message) {
            Home_PageLayoutBaseLynxSearchTextFragment mFragment_search = new Home_PageLayoutBaseLynxSearchTextFragment();
            navigationFragment.pushNext(mFragment_search, true);
        }

        public void VZMHBNavigateToSupply() {
        }

        public void VZMHBNavigateToInformation() {
        }

        public void VZMHBNavigateToDynamic() {
        }

        public void VZMHBNavigateToPublicity() {
        }

        public void VZMHBNavigateToCustom() {
        }

        public void VZMHBNavigateToCoupon() {
        }

        public void VZMHBNavigateToJoin() {
        }

        public void VZMHBNavigateToClassification(String message) {
            try {
                // "data" is parsed a second time; getString also turns a nested object into text,
                // so {"data": {"code": "A1"}} yields "A1".
                String data = new JSONObject(message).getString("data");
                String code = new JSONObject(data).getString("code");

                Home_PageBaseLynxProductsListFragment home_PageBaseLynxProductsListFragment = new Home_PageBaseLynxProductsListFragment();
                Bundle bundle = new Bundle();
                // Opens the product list filtered by the category code.
                bundle.putString("REGUST_TYPEs", "1");
                bundle.putString("categoryCode", code);
                home_PageBaseLynxProductsListFragment.setArguments(bundle);
                navigationFragment.pushNext(home_PageBaseLynxProductsListFragment, true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void VZMHBNavigateToProductDetails(String message) {
            try {
                String data = new JSONObject(message).getString("data");
                String productId = new JSONObject(data).getString("productId");
                // Opens the product detail page for this id in a VZHBWebView fragment.
                String url = "http://www.shop-demo.example/HybridH5/productDetail.html?productId=" + productId;

                Bundle bundle = new Bundle();
                bundle.putSerializable("url", url);
                VZHBWebView webViewFragment = new VZHBWebView();
                webViewFragment.setArguments(bundle);
                navigationFragment.pushNext(webViewFragment, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void VZMHBNavigateToProduct() {
            LynxProductListLayoutSortFragment mFragment = new LynxProductListLayoutSortFragment();
            navigationFragment.pushNext(mFragment, true);
        }

        public void VZMHBSetUpPhoneCall(String message) {
            // An empty number is ignored.
            if (!TextUtils.isEmpty(message)) {
                call(message);
            }
        }

        public void VZMHBNavigateToFeedback() {
            User_FeedbackLayout1Fragment mFragment = new User_FeedbackLayout1Fragment();
            navigationFragment.pushNext(mFragment, true);
        }

        /**
         * Opens the same feedback fragment as VZMHBNavigateToFeedback.
         */
        public void VZMHBNavigateToStore() {
            User_FeedbackLayout1Fragment mFragment = new User_FeedbackLayout1Fragment();
            navigationFragment.pushNext(mFragment, true);
        }

    }

    /**
     * Tab entries merged in onCreate and searched by the jump and id helpers.
     */
    public List<AppsFragmentInfo> fragmentNetList = new ArrayList<AppsFragmentInfo>();
    /**
     * Starts true; set from the response's iosOnekeyHidden flag and read by onResume.
     */
    private boolean isBefor=true;
    /**
     * Picks the bundled asset page over the remote page in httpRequestDidFinish.
     */
    private boolean isLocal=true;
    /**
     * Set from the points settings response; "0" until that response arrives.
     */
    private String panelSwitch = "0";
    /**
     * "1" when the points panel is open, "0" when closed; shared by the button toggle,
     * onPageFinished and openPointsPanel.
     */
    private String pointsPannelStatus="0";

    @Override
    public void onPageFinished(boolean isReload) {
        if(isReload){
            if("1".equals(pointsPannelStatus)){
                openPointsPanel(pointsPannelStatus);
            }
        }else{
            if(panelSwitch.equals("1")){
                if(MainTools.isFirstOpen()){
                    pointsPannelStatus = "1";
                    openPointsPanel(pointsPannelStatus);
                }
            }else if(panelSwitch.equals("2")){       
                pointsPannelStatus = "1";
                openPointsPanel(pointsPannelStatus);
            }
        }
    }

    private void openPointsPanel(final String status) {
        // Waits two seconds on the main looper, then sends the status to the page and sets the
        // button image to match.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                mWebViewUtil.PointsPannelStatus(status);
                if (status.equals("1")) {
                    panel.setBackgroundResource(R.drawable.bl_pannel_on);
                } else {
                    panel.setBackgroundResource(R.drawable.bl_pannel_off);
                }
            }
        }, 2000);
    }

}
