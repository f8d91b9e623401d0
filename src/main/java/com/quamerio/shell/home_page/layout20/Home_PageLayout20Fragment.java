/*
 * Builds a home screen made of a list of tabs whose header is an auto-advancing image carousel,
 * with a logo view in the navigation bar and a four-button bar pinned to the bottom of the shared
 * fragment container. onCreateView builds the views through initViews, then either requests the
 * home-page data over HTTP via initData or, when mHomePageinfor is already held, rebuilds the
 * carousel from it without a request. The HTTP callbacks parse the response into mHomePageinfor,
 * save it to or read it from a cache keyed by url and customizedTabId when caching is on, and fill
 * the carousel with up to five pictures. When there are no pictures, the skin's theme image is
 * shown as the only page. A Handler message loop advances the carousel every 3000 ms; dragging,
 * list item clicks and view or fragment destruction stop it.
 */
package com.quamerio.shell.home_page.layout20;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsPageShowAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsHomePageListView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseLinkFragment;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseMapFragment;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * ValidFragment is suppressed because the class also has a constructor with arguments. The
 * fragment is its own listener for the bottom buttons, the loading dialog, HTTP results, list
 * clicks and carousel paging, so all of those callbacks read and write the fields below.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout20Fragment extends AppsRootFragment implements View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

    private HashMap<String, Object> imageCacheMap = new HashMap<String, Object>();

    private Context mContext;
    private RelativeLayout navigationBarLayout;// 标题栏布局
    private RelativeLayout containerView;//容器
    private AppsHomePageListView listHomePage20;       //listView
    private Home_PageLayout20FragmentViewAdapter mHome_PageLayout20FragmentViewAdapter;

    /**
     * Picture URLs copied from mHomePageinfor.getPicArry(); only the first five become carousel
     * pages.
     */
    private ArrayList<String> dataSource = new ArrayList<String>();

    private ViewPager viewPager;
    private AppsPageControl appsPageControl;

    /**
     * Page last reported by onPageSelected; onCreateView restores it when rebuilding from data it
     * already holds, and the HTTP and cache paths reset it to 0 after updating the indicator.
     */
    private int mSelectPosition = 0;   //设置mSelectPosition的位置

    private AppsPageShowAdapter mAppsPageShowAdapter;
    private AppsRootFragment moreFragment;

    /**
     * Parsed home-page data. It outlives view recreation, so once it is set onCreateView skips the
     * network request; it also supplies the phone number, website and share text used by the
     * bottom buttons.
     */
    private HomePageinfor mHomePageinfor;
    /**
     * Set by the map and link buttons before they push another fragment; removeButtonBar only acts
     * while it is true, and onCreateView resets it to false.
     */
    private boolean isRemove;
    /**
     * Message code for the carousel auto-advance loop in mHandler.
     */
    private final int PAGE_SHOW = 1;

    private LinearLayout linear_bottom;
    /**
     * Content area of the container and the params applied to it. showButtonBar gives it a 44 dp
     * bottom margin, setMarginBootoom clears that margin and onDestroyView sets it again.
     */
    public LinearLayout linearLayout;
    public RelativeLayout.LayoutParams lp;

    AppsHttpRequest request;
    private String url;
    private String ServerUrL;
    private String customizedTabId;
    /**
     * Shared map handed to every carousel AppsImageView load call.
     */
    private HashMap<String, Object> imagesMap = new HashMap<String, Object>();

    private View navigationLogo;
    private ImageView imageLogo;
    /**
     * Bottom-bar params; showButtonBar adds ALIGN_PARENT_BOTTOM so the bar sits on the container's
     * bottom edge. Because this is a field, repeated calls add the same rule to one object.
     */
    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    private ImageView imagePhone;
    private ImageView imageMap;
    private ImageView imageShare;
    private ImageView imageSuo;

    /**
     * Inflated in initViews and attached to the fragment container, not to this fragment's own
     * view, so it outlives onDestroyView until the next onCreateView removes it.
     */
    private View buttonBar;

    /**
     * Pages backing mAppsPageShowAdapter; the indicator size and the auto-advance wrap point both
     * follow its length.
     */
    private ArrayList<AppsImageView> AppsImageViewList;
    protected Boolean mOpenCache = false;//cache


    /**
     * Auto-advance loop: each PAGE_SHOW moves the pager one page forward, wrapping from the last
     * page to 0, then posts itself again 3000 ms later. With three pages the order is 0, 1, 2, 0,
     * 1. Once the page list is empty no new message is posted, so the loop ends by itself.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PAGE_SHOW) {
                if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
                    int myposition = viewPager.getCurrentItem();
                    if (myposition == AppsImageViewList.size() - 1) {
                        viewPager.setCurrentItem(0);
                    } else {
                        int position = viewPager.getCurrentItem() + 1;
                        viewPager.setCurrentItem(position);
                    }
                    mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
                }
            }
        }

    };

    protected AppsLoadingDialog loginDialog;

    /**
     * No-argument constructor, needed for the framework to recreate the fragment.
     */
    public Home_PageLayout20Fragment() {
    }

    public Home_PageLayout20Fragment(AppsFragmentActivity activity, int containerId) {
        super(activity, containerId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mOpenCache comes from the OpenCache entry of cache.data, defaulting to false; it decides
        // whether responses are saved and whether empty or failed requests fall back to the cache.
        mContext = this.getActivity();
        //获取配置信息,判断是否打开了缓存~~~~~~~
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //容器
        isRemove = false;
        // buttonBar still points at the bar added by the previous onCreateView, so it is taken off
        // the container before initViews inflates and adds a new one; otherwise two bars would
        // stack.
        containerView = (RelativeLayout) getFragmentContainerLayout();
        if (containerView != null) {
            if (buttonBar != null) {
                //隐藏底部按钮
                containerView.removeView(buttonBar);
            }
        }
        View view = inflater.inflate(R.layout.fragment_home_page_layout20, container, false);
        // This tab's id, used as the second cache key and passed to the map fragment.
        customizedTabId = fragmentInfo.getCustomizeTabId();
        // Base address that initData joins with the action path to build url.
        ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
        // A fresh page list and adapter are made on every view creation, before initViews, which
        // binds the pager to mAppsPageShowAdapter.
        AppsImageViewList = new ArrayList<AppsImageView>();
        //data-轮播图片--位置，顺序
        mAppsPageShowAdapter = new AppsPageShowAdapter(mContext, AppsImageViewList);

        // Takes the previous view's logo out of the navigation bar; initViews inflates a new one
        // and addLogoImage attaches it.
        removeLogoImage();//移除logo

        // The navigation bar is looked up once and kept across view recreations.
        if (navigationBarLayout == null) {
            navigationBarLayout = (RelativeLayout) getNavigationView();
        }
        initViews(view);

        // Three cases: no data yet, so request it; data with pictures, so rebuild the carousel
        // from it; data without pictures, so show the theme image.
        if (mHomePageinfor == null) {//初始化数据
            initData();
        } else if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null && mHomePageinfor.getPicArry().size() > 0) {
            if (mHomePageinfor != null) {
                if (mHomePageinfor.getPicArry() != null) {
                    if (mHomePageinfor.getPicArry().size() > 0) {
                        dataSource.clear();
                        dataSource.addAll(mHomePageinfor.getPicArry());
                        AppsImageViewList.clear();
                        mAppsPageShowAdapter.notifyDataSetChanged();
                        if (dataSource != null && dataSource.size() > 0) {
                            // At most five pages are made: eight URLs give five pages, two URLs
                            // give two.
                            int size = 5;
                            if (dataSource.size() < 5) {
                                size = dataSource.size();
                            }
                            for (int i = 0; i < size; i++) {
                                AppsImageView mAppsImageView = new AppsImageView(mContext);
                                mAppsImageView.startLoadImage(dataSource.get(i), 0, true, imagesMap);
                                AppsImageViewList.add(mAppsImageView);
                            }
                            mAppsPageShowAdapter.setCount(AppsImageViewList);
                            if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
                                Log.i("gg", "dataSource----" + dataSource);
                                appsPageControl.setPageSize(AppsImageViewList.size());
                                // Unlike the HTTP and cache paths, mSelectPosition is kept here,
                                // so the indicator and pager return to the page last viewed.
                                appsPageControl.setCurrentPage(mSelectPosition);
                                viewPager.setCurrentItem(mSelectPosition);
                                mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
                            }
                        }
                    }
                }
            }
        } else {
            getHomepageLogo();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the navigation bar is shown and its title cleared each time
        // this screen comes back.
        showNavigationBar(true);
        setTitle("");
    }


    /**
     * 初始化控件
     */
    public void initViews(View view) {
        // Inflated without a parent; addLogoImage attaches it to the navigation bar.
        navigationLogo = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_page_layout20_logo, null);

        // ViewPager
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_page_layout20_headview, null);
        // The pager lives in a list header, so it scrolls with the tab list.
        viewPager = (ViewPager) headerView.findViewById(R.id.homepage20_viewpage);
        viewPager.setAdapter(mAppsPageShowAdapter);
        viewPager.setCurrentItem(mSelectPosition);
        viewPager.setOnPageChangeListener(this);
        // 指示器
        appsPageControl = (AppsPageControl) headerView.findViewById(R.id.homepage20_pagecontrol);
        appsPageControl.setCurrentPage(mSelectPosition);
        // Keeps the 640 by 350 picture ratio at full screen width: for a 1080 px wide screen the
        // ratio is about 1.829 and the height is (int)(1080 / 1.829) = 590 px.
        float size = (float) 640 / (float) 350 ;//640*350
        int height = (int) ((float) AppsSplashActivity.screenWidth / size);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(AppsSplashActivity.screenWidth, height));

        // Inflated without a parent; showButtonBar attaches it to the container.
        buttonBar = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_page_layout20_buttonbar, null);
        linear_bottom = (LinearLayout) buttonBar.findViewById(R.id.linear_bottom);
        // 电话
        imagePhone = (ImageView) buttonBar.findViewById(R.id.buttonbar_phone);
        // Each button image is read from the skin's assets; on IOException the stack trace is
        // printed and the bitmap stays null before it is wrapped in a BitmapDrawable.
        Bitmap phone = null;
        try {
            phone = AppsImageFactory
                    .getInstance()
                    .getBitmapFromAssets(
                            getActivity(),
                            AppsDataInfo.getInstance(getActivity())
                                    .getSkinPath()
                                    + "/images/button-bar-tel.png");

        } catch (IOException e) {
            e.printStackTrace();
        }
        imagePhone.setBackgroundDrawable(new BitmapDrawable(phone));
        imagePhone.setOnClickListener(this);
        // 地图
        imageMap = (ImageView) buttonBar.findViewById(R.id.buttonbar_map);
        Bitmap map = null;
        try {
            map = AppsImageFactory
                    .getInstance()
                    .getBitmapFromAssets(
                            getActivity(),
                            AppsDataInfo.getInstance(getActivity())
                                    .getSkinPath()
                                    + "/images/button-bar-location.png");

        } catch (IOException e) {
            e.printStackTrace();
        }
        imageMap.setBackgroundDrawable(new BitmapDrawable(map));
        imageMap.setOnClickListener(this);
        // 分享
        imageShare = (ImageView) buttonBar.findViewById(R.id.buttonbar_share);
        Bitmap share = null;
        try {
            share = AppsImageFactory
                    .getInstance()
                    .getBitmapFromAssets(
                            getActivity(),
                            AppsDataInfo.getInstance(getActivity())
                                    .getSkinPath()
                                    + "/images/button-bar-share.png");

        } catch (IOException e) {
            e.printStackTrace();
        }
        imageShare.setBackgroundDrawable(new BitmapDrawable(share));
        imageShare.setOnClickListener(this);
        // 链接
        imageSuo = (ImageView) buttonBar.findViewById(R.id.buttonbar_suo);
        Bitmap suo = null;
        try {
            suo = AppsImageFactory
                    .getInstance()
                    .getBitmapFromAssets(
                            getActivity(),
                            AppsDataInfo.getInstance(getActivity())
                                    .getSkinPath()
                                    + "/images/button-bar-link.png");

        } catch (IOException e) {
            e.printStackTrace();
        }
        imageSuo.setBackgroundDrawable(new BitmapDrawable(suo));
        imageSuo.setOnClickListener(this);

        //listView
        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getAllTabList();
        listHomePage20 = (AppsHomePageListView) view.findViewById(R.id.listview_homepage20);
        // The list shows every tab from AppsDataInfo. ListView position 0 is the carousel header,
        // which is why onItemClick subtracts one.
        mHome_PageLayout20FragmentViewAdapter = new Home_PageLayout20FragmentViewAdapter(mContext, list);

        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_page_layout20_footview, null);
        // Header and footer are added before setAdapter, which older Android versions require.
        listHomePage20.addHeaderView(headerView);
        listHomePage20.addFooterView(footView);
        listHomePage20.setAdapter(mHome_PageLayout20FragmentViewAdapter);
        listHomePage20.setOnItemClickListener(this);

        // Order matters: addLogoImage and showButtonBar both assign lp, and showButtonBar runs
        // last, so when a container exists lp ends up holding the content-area params that
        // onDestroyView and setMarginBootoom adjust.
        addLogoImage();// 添加logo

        showButtonBar();//显示底部按钮

    }

    /**
     * 获取homepage 的logo
     */
    public void getHomepageLogo() {
        // Only acts when there are no pictures: it clears the carousel and, if themeIcon.png
        // loads, shows it as the single page. It neither sets the indicator size nor starts the
        // auto-advance loop; if the image fails to load, the carousel stays empty.
        if (mHomePageinfor == null || mHomePageinfor.getPicArry() == null || mHomePageinfor.getPicArry().size() <= 0) {
            AppsImageViewList.clear();
            mAppsPageShowAdapter.notifyDataSetChanged();
            String navBarBackgroundString = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/themeIcon.png";
            Bitmap navBarBackgroundBitmapbg = null;
            try {
                navBarBackgroundBitmapbg = AppsImageFactory
                        .getInstance().getBitmapFromAssets(mContext,
                                navBarBackgroundString);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (navBarBackgroundBitmapbg != null) {
                AppsImageView mAppsImageView = new AppsImageView(mContext);
                mAppsImageView.setBackgroundDrawable(new BitmapDrawable(navBarBackgroundBitmapbg));
                AppsImageViewList.add(mAppsImageView);
                mAppsPageShowAdapter.setCount(AppsImageViewList);
            }
        }
    }

    /**
     * 初始化 http 获取数据
     */
    public void initData() {
        onCancelLoadingDialog();
        // One AppsHttpRequest is reused across calls; because this fragment is passed to post as
        // the listener, results come back through httpRequestDidFinish or httpRequestDidFail.
        if (request == null) {
            request = new AppsHttpRequest(getActivity());
        }
        Map<String, String> params = new HashMap<String, String>();
        //参数
        params.put("jsoncallback", "vzmappcallback");
        params.put("customizetabId", getCustomizetabId());
        //组合url
        StringBuffer stringBuffer = new StringBuffer();
        // The resulting url is ServerUrL + "/wc_mg/tabs_getHomePage.action".
        stringBuffer.append(ServerUrL).append("/")
                .append("wc_mg").append("/")
                .append("tabs_getHomePage.action");
        // The URL is kept in a field because it is also the cache key for ReadCacheData and
        // saveAndClear.
        url = stringBuffer.toString();

        //启动loading页面
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        //发送请求
        request.post(this, url, params);
    }

    /**
     * Returns the loading page's customize tab id from AppsDataInfo, not this fragment's own tab
     * id.
     */
    public String getCustomizetabId() {
        String customizetabID = "";
        //获取LoadingPage的mCustomizetabId--
        customizetabID = AppsDataInfo.getInstance(mContext).getLoadingPageCustomizeTabID();
        return customizetabID;
    }


    /**
     * 读取Cache数据
     */
    public HomePageinfor ReadCacheData() {
        // Returns null when caching is off, so callers treat that as no data; otherwise it reads
        // the entry stored under url and customizedTabId.
        HomePageinfor myHomePageinfor = null;
        if (mOpenCache) {
            myHomePageinfor = AppsCacheManager.defaultManager().ReadHomePageinforCache(mContext, url, customizedTabId);
        }
        return myHomePageinfor;
    }

    /**
     * 处理Cache view
     */
    public void DealCacheView() {
        // With caching on, mHomePageinfor is replaced by the cached copy; a missing entry makes it
        // null and leads to the theme image.
        if (mOpenCache) {
            mHomePageinfor = ReadCacheData();
        }
        if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null && mHomePageinfor.getPicArry().size() > 0) {
            if (mHomePageinfor != null) {
                if (mHomePageinfor.getPicArry() != null) {
                    if (mHomePageinfor.getPicArry().size() > 0) {
                        dataSource.clear();
                        dataSource.addAll(mHomePageinfor.getPicArry());
                        if (dataSource != null && dataSource.size() > 0) {
                            // Same five-page build as in httpRequestDidFinish, using
                            // startReSizeLoadImage.
                            AppsImageViewList.clear();
                            mAppsPageShowAdapter.notifyDataSetChanged();
                            int size = 5;
                            if (dataSource.size() < 5) {
                                size = dataSource.size();
                            }
                            for (int i = 0; i < size; i++) {
                                AppsImageView mAppsImageView = new AppsImageView(mContext);
                                mAppsImageView.startReSizeLoadImage(dataSource.get(i), 0, true, imagesMap);
                                AppsImageViewList.add(mAppsImageView);
                            }
                            mAppsPageShowAdapter.setCount(AppsImageViewList);
                            if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
                                // The indicator is set to the previous position before
                                // mSelectPosition is reset to 0; the pager's current item is not
                                // changed here.
                                appsPageControl.setPageSize(AppsImageViewList.size());
                                appsPageControl.setCurrentPage(mSelectPosition);
                                mSelectPosition = 0;
                                mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
                            }
                        }
                    }
                }
            }
        } else {
            getHomepageLogo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonbar_phone:
                try {
                    // Nothing happens without a phone number. ACTION_CALL places the call directly
                    // and needs the CALL_PHONE permission; any exception, including a missing
                    // permission, is caught and ignored, so the button then does nothing.
                    if (this.mHomePageinfor != null && !TextUtils.isEmpty(mHomePageinfor.getPhone())) {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + mHomePageinfor.getPhone()));
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.buttonbar_map:
                // The map fragment receives the whole data object and the tab id and is pushed
                // with the same true flag that select uses for push history.
                isRemove = true;
                Bundle b = new Bundle();
                b.putSerializable("mHomePageinfor", mHomePageinfor);
                b.putString("customizetabId", customizedTabId);

                Home_PageLayoutBaseMapFragment mHome_PageLayoutBaseMapFragment = new Home_PageLayoutBaseMapFragment();
                mHome_PageLayoutBaseMapFragment.setArguments(b);
                pushNext(mHome_PageLayoutBaseMapFragment, true);
                break;
            case R.id.buttonbar_share:
                ShareContent();
                break;

            case R.id.buttonbar_suo:
                // isRemove is set even when there is no website and nothing is pushed.
                isRemove = true;
                if (mHomePageinfor != null && !TextUtils.isEmpty(mHomePageinfor.getWebSite())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("link", mHomePageinfor.getWebSite());
                    Home_PageLayoutBaseLinkFragment mHome_PageLayoutBaseFragment = new Home_PageLayoutBaseLinkFragment();
                    mHome_PageLayoutBaseFragment.setArguments(bundle);
                    pushNext(mHome_PageLayoutBaseFragment, true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void select(int index) {

        // fragmentList comes from AppsRootFragment; an index past its end is ignored. When
        // MainTools.LogOutJumpToMember returns true for the tab, nothing else is pushed.
        if (index > this.fragmentList.size() - 1) {
            return;
        }

        AppsFragmentInfo info = this.fragmentList.get(index);

        if (info != null && MainTools.LogOutJumpToMember(getActivity(), info)) {
            return;
        }

        // The bundle carries the tab's class name, ids, names, title and index to the pushed
        // fragment, and the class name is also what pushNext uses to create it.
        Bundle b = new Bundle();
        b.putString("fragment", info.getClassName());
        b.putString("customizedTabId", info.getCustomizeTabId());
        b.putString("sysTabName", info.getSysTabName());
        b.putString("homePage", info.getHomePage());
        b.putString("title", info.getTitle());
        b.putInt("index", info.getIndex());
        super.pushNext(info.getClassName(), true, b);// pushhistory true-重要
    }

    @Override
    public void sendDirect(final String tabID, final int index, final boolean shouldDirect) {
        // Runs 50 ms later on the calling thread's looper: pops the navigation stack to its root,
        // then selects the tab by index.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                navigationFragment.popToRoot();
                select(index);
            }
        }, 50);
    }

    @Override
    public void onDestroyView() {
        // Removes the logo, restores the 44 dp bottom margin on the content area and cancels any
        // pending advance, so the handler no longer moves the pager of a destroyed view. The
        // bottom bar stays in the container until the next onCreateView removes it.
        removeLogoImage();//移除logo

        lp.setMargins(0, 0, 0, AppsPxUtil.dip2px(getActivity(), 44));
        linearLayout.setLayoutParams(lp);

        // 设置分享按钮不可见
        appsFragmentsetShareBtINVISIBLE();

        //清除Handler
        mHandler.removeMessages(PAGE_SHOW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        //清除Handler
        mHandler.removeMessages(PAGE_SHOW);
        super.onDestroy();
    }


    /**
     * 分享App的连接
     */
    public void ShareAppLink() {
        if (mHomePageinfor != null && !TextUtils.isEmpty(mHomePageinfor.getmPlatformList().get(0).getQRCodeURL())) {
            String appLink = mHomePageinfor.getmPlatformList().get(0).getQRCodeURL();
        }
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        // An empty body counts as a failed request: with caching on the cached copy is shown; with
        // caching off nothing else happens, and the carousel keeps its current pages.
        onCancelLoadingDialog();
        if (TextUtils.isEmpty(responseData)) {
            if (mOpenCache) {
                DealCacheView();
            }
            return;
        }
        // Text that yields no JSON object is ignored, leaving both the cache and the current data
        // untouched.
        JSONObject jsonObject = MainTools
                .subStringToJSONObject(responseData);
        if (jsonObject != null) {
            if (mOpenCache) {
                // The raw response text is stored before parsing, under the same url and tab keys
                // that ReadCacheData reads.
                AppsCacheManager.defaultManager().saveAndClear(mContext, url, customizedTabId, responseData, 1);
            }
            // The parsed result replaces any data held before, including data that came from the
            // cache.
            mHomePageinfor = MainTools.jsonParseHomePage(jsonObject);
            if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null && mHomePageinfor.getPicArry().size() > 0) {
                if (mHomePageinfor != null) {
                    if (mHomePageinfor.getPicArry() != null) {
                        if (mHomePageinfor.getPicArry().size() > 0) {
                            dataSource.clear();
                            dataSource.addAll(mHomePageinfor.getPicArry());
                            if (dataSource != null && dataSource.size() > 0) {
                                AppsImageViewList.clear();
                                mAppsPageShowAdapter.notifyDataSetChanged();
                                // Same five-page cap as in onCreateView, but pictures load through
                                // startReSizeLoadImage.
                                int size = 5;
                                if (dataSource.size() < 5) {
                                    size = dataSource.size();
                                }
                                for (int i = 0; i < size; i++) {
                                    AppsImageView mAppsImageView = new AppsImageView(mContext);
                                    mAppsImageView.startReSizeLoadImage(dataSource.get(i), 0, true, imagesMap);
                                    AppsImageViewList.add(mAppsImageView);
                                }
                                mAppsPageShowAdapter.setCount(AppsImageViewList);
                                if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
                                    appsPageControl.setPageSize(AppsImageViewList
                                            .size());
                                    appsPageControl.setCurrentPage(mSelectPosition);
                                    // Resetting to 0 after the indicator update means a later view
                                    // rebuild starts at page 0 unless onPageSelected changes it
                                    // first.
                                    mSelectPosition = 0;

                                    mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
                                }
                            }
                        }
                    }
                }
            } else {
                getHomepageLogo();
            }
        }

    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        // With caching on, the last saved response is shown, or the theme image if there is none;
        // without caching, the theme image is shown.
        onCancelLoadingDialog();
        if (mOpenCache) {
            DealCacheView();
        } else {
            getHomepageLogo();//获取homepage 的logo
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The carousel header occupies position 0, so clicks on it are ignored and row n maps to
        // tab n - 1. The loop is stopped because select navigates away.
        if (position < 1) {
            return;
        }
        mHandler.removeMessages(PAGE_SHOW);
        select(position - 1);
    }

    /**
     * homePage 点击分享
     */
    public void ShareContent() {
        // Null or empty share text becomes an empty string, which is used both as the message and
        // as the chooser title.
        String share = "";
        if (mHomePageinfor != null) {
            share = mHomePageinfor.getShare();
        }
        if (AppsCommonUtil.stringIsEmpty(share)) {
            share = "";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is plain text, matching the text extras attached.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, share);
        intent.putExtra(Intent.EXTRA_TEXT, share);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(Intent.createChooser(intent, share));
    }

    /**
     * 标记进入哪一个页面
     *
     * @param myisRemove
     */
    public void setRemoveBarBotton(boolean myisRemove) {
        // Lets other code decide whether removeButtonBar takes effect.
        isRemove = myisRemove;
    }

    /**
     * 移除底部按钮
     */
    public void removeButtonBar() {
        // Does nothing unless isRemove is set, so the bar stays when no other page has been pushed
        // from the map or link button.
        if (isRemove) {
            containerView.removeView(buttonBar);
        }
    }

    /**
     * 显示底部按钮
     */
    public void showButtonBar() {
        // Gives the content area a 44 dp bottom margin and attaches the bar to the container's
        // bottom. With no container, neither happens and lp and linearLayout keep their earlier
        // values.
        if (containerView != null) {
            linearLayout = (LinearLayout) containerView.findViewById(R.id.fragment_content);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, AppsPxUtil.dip2px(getActivity(), 44));
            linearLayout.setLayoutParams(lp);

            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);   // 位置
            containerView.addView(buttonBar, p);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging cancels the pending advance; when the pager settles, the pending advance is
        // replaced by a fresh 3000 ms one, so after a swipe the wait starts over.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            mHandler.removeMessages(PAGE_SHOW);
            mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            mHandler.removeMessages(PAGE_SHOW);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Clears the bottom margin that showButtonBar set; lp and linearLayout must already have been
     * assigned by showButtonBar.
     */
    public void setMarginBootoom() {
        lp.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator and mSelectPosition in step with the pager for both swipes and
        // auto-advance.
        appsPageControl.setCurrentPage(position);
        mSelectPosition = position;
    }

    public void removeLogoImage() {
        // Skips when either view is not yet known, as on the first onCreateView, which runs before
        // initViews inflates the logo.
        if (navigationBarLayout != null && navigationLogo != null) {
            navigationBarLayout.removeView(navigationLogo);
        }
    }

    public void addLogoImage() {
        //显示导航栏logo图片
        if (navigationBarLayout != null && navigationLogo != null) {
            // lp is reassigned here to full-size params for the logo; showButtonBar replaces it
            // afterwards when a container exists.
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            navigationBarLayout.addView(navigationLogo, lp);
            imageLogo = (ImageView) navigationLogo.findViewById(R.id.layout20_logoImageView);
            // 显示logo
            Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
                    .getHomepageLayoutLogo();
            Log.v("gg", bitmap_logo + "");
            // Without a logo bitmap, the logo view is still added but has no background.
            if (bitmap_logo != null) {
                imageLogo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
            }

        }

    }

}
