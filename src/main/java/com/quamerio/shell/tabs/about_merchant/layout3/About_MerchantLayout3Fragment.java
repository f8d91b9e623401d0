/*
 * Shows a merchant's "about" page: name, contact lines, an HTML description and a Baidu map with
 * one marker and a tappable popup. onCreate prepares config, the loading dialog and the shared map
 * manager; onCreateView builds the views. onResume fetches data over HTTP the first time and only
 * redraws on later resumes. The HTTP callbacks fill companyInfors, either from the response or
 * from the local cache when caching is on, and then call processData to paint the texts and the
 * map. Tapping the call button dials the phone, and tapping the popup pushes a larger map page.
 */
package com.quamerio.shell.tabs.about_merchant.layout3;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsViewPagerScrollView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关于商家3布局实现
 */
public class About_MerchantLayout3Fragment extends AppsRootFragment implements
        AppsLoadingDialog.AppsLoadingDialogListener, View.OnClickListener,
        AppsHttpRequest.AppsHttpRequestListener,
        AppsViewPagerScrollView.AppsViewPagerScrollViewListener {
    /**
     * Host activity, captured in onCreate; used as the Context for requests, dialogs, cache access
     * and starting the dial activity.
     */
    private FragmentActivity mContext;
    protected AppsLoadingDialog loginDialog;
    private AppsEmptyView mAppsEmptyView;

    /**
     * Current merchant data. Null until a response or a cache hit fills it; onResume uses null to
     * decide between fetching and just redrawing.
     */
    private CompanyInfors companyInfors;
    private Resources resources;
    private TextView mCompanyName;
    private TextView mCompanyAddress;

    private TextView mPostCode;
    private TextView mCompanyEmail;
    private TextView mCompanyPhone;
    public WebView webView;
    private TextView mCompanyFax;

    private Button mCallBt;
    private AppsHttpRequest request;
    private AppsViewPagerScrollView mScrollView;

    /**
     * Replaced in initView each time the view is inflated, and destroyed in onDestroy.
     */
    private MapView mMapView = null;
    private MapController mMapController = null;
    private String mMapKey = "YOUR_BAIDU_MAP_KEY";
    Drawable marker;
    /**
     * Holds the single merchant marker; processData empties and refills it on every redraw.
     */
    OverlayTest myOverItemT;
    /**
     * Floating label anchored on the map; hidden until processData has a valid coordinate to place
     * it at.
     */
    public View popView;
    private String ServerUrL;
    private BranchesInfors showTagBranchesInfors;
    /**
     * Read once in onCreate; when false, responses are never cached and cache reads return null.
     */
    protected Boolean mOpenCache = false;

    private static final String KEY_STATE_BUNDLE = "localActivityManagerState";

    /**
     * Request URL built in initData; it also serves as the cache key, so cache reads only work
     * after initData has run.
     */
    private String mUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Config read falls back to false when the entry is missing; the result is cast to
        // Boolean.
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
                "cache.data", "OpenCache", false, 2);

        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

        resources = getResources();

        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
                this);

        // The Baidu map manager lives on the Application object, so it is created and initialised
        // at most once per process and then shared by every map fragment. It must exist before the
        // layout's MapView is inflated.
        AppsMapApplication app = (AppsMapApplication) mContext
                .getApplicationContext();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(mContext);
            app.mBMapManager.init(mMapKey,
                    new AppsMapApplication.MyGeneralListener());
        }

        // Used as the default marker for the overlay built in initView.
        marker = getResources()
                .getDrawable(R.drawable.icon_location);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.activity_tabs_about_merchant_layout3, container,
                false);
        initView(view);
        initPopview();
        return view;
    }

    /**
     * Looks up every view and wires the listeners, then sets up a fresh map with a zoom level of
     * 15 and the marker overlay. Must run before initPopview and processData, which both rely on
     * mMapView and myOverItemT.
     */
    public void initView(View view) {
        mScrollView = (AppsViewPagerScrollView) view
                .findViewById(R.id.about_merchant_layout3_scrollview);
        mScrollView.setListener(this);
        mAppsEmptyView = (AppsEmptyView) view
                .findViewById(R.id.about_merchant_layout3_emptyview);

        mCompanyName = (TextView) view.findViewById(R.id.company_name);
        mCompanyAddress = (TextView) view.findViewById(R.id.company_address);
        mCompanyEmail = (TextView) view.findViewById(R.id.company_email);
        mCompanyPhone = (TextView) view.findViewById(R.id.company_phone);
        mCompanyFax = (TextView) view.findViewById(R.id.company_fox);
        mPostCode = (TextView) view.findViewById(R.id.company_postCode);
        webView = (WebView) view.findViewById(R.id.company_despretion);
        webView.setBackgroundColor(0x00000000);
        mCallBt = (Button) view.findViewById(R.id.call_phone);
        // Skin-specific call-button image path built from the home page skin name. If loading
        // fails, the bitmap stays null and the button gets an empty BitmapDrawable instead of
        // crashing.
        String imageViewCall = "assets/projectinfo/www/css/skin-"
                + AppsDataInfo.getInstance(mContext).getHomePageSkin()
                + "/images/about-btn-tel-01.png";
        Bitmap callbitbgBitmap = null;
        try {
            callbitbgBitmap = AppsImageFactory.getInstance()
                    .getBitmapFromAssets(mContext, imageViewCall);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCallBt.setBackgroundDrawable(new BitmapDrawable(callbitbgBitmap));
        mCallBt.setOnClickListener(this);
        // When the view is recreated (for example after returning from the back stack), the
        // previous MapView is released before the new one replaces it.
        if (mMapView != null) {
            mMapView.destroy();
        }
        mMapView = (MapView) view.findViewById(R.id.full_maps_view);
        mMapController = mMapView.getController();
        mMapController.setZoom(15);

        myOverItemT = new OverlayTest(marker, mMapView);
        mMapView.getOverlays().add(myOverItemT);
    }

    /**
     * 从网络请求数据
     */
    private void initData() {

        // The request object is reused across calls once created.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();

        // The tab id tells the server which merchant page to return; the jsoncallback parameter
        // makes it answer in a wrapped form, which MainTools.subStringToJSONObject later unwraps.
        params.put("customizetabId", fragmentInfo.getCustomizeTabId());
        params.put("jsoncallback", "vzmappcallback");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL).append("/");
        stringBuffer.append("wc_mg").append("/");
        stringBuffer.append("tabs_getAboutMerchant.action");
        mUrl = stringBuffer.toString();
        if (loginDialog == null) {
            loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
                    this);
        }
        // The dialog stays up until either HTTP callback calls onCancelLoadingDialog.
        loginDialog.show(AppsCommonUtil.getString(mContext,
                R.string.str_loading));

        request.post(this, mUrl, params);
    }

    /**
     * Adds the popup to the map with a null geo point so it has a place in the view tree, then
     * hides it. processData later moves it onto the merchant's coordinate with updateViewLayout,
     * which needs the view to be already attached.
     */
    private void initPopview() {
        popView = mContext.getLayoutInflater().inflate(
                R.layout.activity_tabs_about_merchant_layout3_viewmap, null);
        mMapView.addView(popView, new MapView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,
                51));
        popView.setVisibility(View.GONE);
        popView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // The map view is resumed before the base fragment so it is live before any redraw below.
        mMapView.onResume();
        super.onResume();
        if (companyInfors == null) {
            initData();
        } else {
            // Data already loaded: skip the network and repaint the kept result, because the views
            // were rebuilt in onCreateView.
            mScrollView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setVisibility(View.GONE);
            processData();
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 将数据显示到界面和地图上
     */
    protected void processData() {
        if (companyInfors != null) {

            if (TextUtils.isEmpty(companyInfors.getName())) {
                mCompanyName.setText("");
            } else {
                mCompanyName.setText(companyInfors.getName());
            }
            if (TextUtils.isEmpty(companyInfors.getEmail())) {
                mCompanyEmail.setText("" + resources.getString(R.string.email_title));
            } else {
                mCompanyEmail.setText(resources.getString(R.string.email_title) + companyInfors.getEmail());
            }
            if (TextUtils.isEmpty(companyInfors.getFax())) {
                mCompanyFax.setText("" + resources.getString(R.string.fax_title));
            } else {
                mCompanyFax.setText(resources.getString(R.string.fax_title) + companyInfors.getFax());
            }
            if (TextUtils.isEmpty(companyInfors.getAddress())) {
                mCompanyAddress.setText("" + resources.getString(R.string.adress_title));
            } else {
                mCompanyAddress.setText(resources.getString(R.string.adress_title) + companyInfors.getAddress());
            }
            if (TextUtils.isEmpty(companyInfors.getPhone())) {
                mCompanyPhone.setText("" + resources.getString(R.string.company_phone_title));
            } else {
                mCompanyPhone.setText(resources.getString(R.string.company_phone_title) + companyInfors.getPhone());
            }
            if (TextUtils.isEmpty(companyInfors.getPostCode())) {
                mPostCode.setText("" + resources.getString(R.string.postcode_title));
            } else {
                mPostCode.setText(resources.getString(R.string.postcode_title) + companyInfors.getPostCode());
            }

            // A null base URL with inline HTML; a null description falls to WebView's own handling
            // of null data.
            webView.loadDataWithBaseURL(null,
                    companyInfors.getDetailDescription(), "text/html", "utf-8",
                    null);

            // A local marker with explicit bounds, because OverlayItem.setMarker draws the
            // drawable using its bounds.
            Drawable marker = getResources().getDrawable(R.drawable.icon_location);
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
            int markerHeight = marker.getIntrinsicHeight();
            int markerWidth = marker.getIntrinsicWidth();
            GeoPoint geoPoint = null;
            try {
                // GeoPoint takes coordinates in microdegrees
                int iLat = (int) (Float.valueOf(companyInfors.getLatitude()).floatValue() * 1E6);
                int iLng = (int) (Float.valueOf(companyInfors.getLongitude()).floatValue() * 1E6);
                geoPoint = new GeoPoint(iLat, iLng);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (geoPoint != null) {
                mMapController.setCenter(geoPoint);
                if (mMapView != null) {
                    // Both the overlay's items and its backing mGeoList are reset together,
                    // because createItem and size read mGeoList while addItem registers with the
                    // overlay. Updating only one would make them disagree.
                    myOverItemT.removeAll();
                    myOverItemT.mGeoList.clear();
                    OverlayItem item = new OverlayItem(geoPoint, null, null);
                    item.setMarker(marker);
                    myOverItemT.mGeoList.add(item);
                    myOverItemT.addItem(item);
                    mMapView.refresh();
                }
                // Moves the popup onto the coordinate. The vertical offset depends on the marker
                // width; for a 48 px wide marker it is -38, which places the label relative to the
                // icon.
                mMapView.updateViewLayout(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, geoPoint, -3, -markerWidth + 10, 81));
                TextView mPopTitle = (TextView) popView.findViewById(R.id.map_title);
                mPopTitle.setText(companyInfors.getName());
                popView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null when caching is off or nothing is stored for this URL and tab id.
     */
    public CompanyInfors ReadCacheData() {
        CompanyInfors myCompanyInforso = null;

        if (mOpenCache) {
            myCompanyInforso = AppsCacheManager
                    .defaultManager().ReadCompanyInforAboutMerchantCache(
                            mContext, mUrl,
                            fragmentInfo.getCustomizeTabId());
        }

        return myCompanyInforso;

    }

    /**
     * Shows cached data when caching is on and a cache entry exists. On a cache miss the views are
     * left as they are. The isHasNetWork flag picks between the empty-content and the no-network
     * message.
     */
    public void DealCacheView(boolean isHasNetWork) {
        if (mOpenCache) {

            CompanyInfors myCompanyInforso = ReadCacheData();

            if (myCompanyInforso != null) {
                companyInfors = myCompanyInforso;
                if (companyInfors != null) {
                    mScrollView.setVisibility(View.VISIBLE);
                    mAppsEmptyView.setVisibility(View.GONE);
                    processData();
                } else {
                    mScrollView.setVisibility(View.GONE);
                    mAppsEmptyView.setVisibility(View.VISIBLE);
                    if (isHasNetWork) {
                        mAppsEmptyView.setEmptyContentShow();
                    } else {
                        mAppsEmptyView.setNotNetShow();
                    }
                }
            }
        }

    }

    // 网络实现请求数据
    public void httpRequestDidFinish(AppsHttpRequest request, String action,
            String responseData) {
        // Hides the loading dialog first, so every exit path below closes it.
        onCancelLoadingDialog();
        // An empty body is treated as "no fresh data" and falls back to the cache, with the
        // network considered reachable.
        if (TextUtils.isEmpty(responseData)) {
            DealCacheView(true);

            return;
        }

        if (responseData != null) {
            try {
                JSONObject mJsonObject = MainTools
                        .subStringToJSONObject(responseData);
                if (mJsonObject != null) {
                    // The raw response text, not the parsed object, is what gets stored, keyed by
                    // URL and tab id.
                    if (mOpenCache) {
                        AppsCacheManager
                                .defaultManager()
                                .saveAndClear(mContext, mUrl,
                                        fragmentInfo.getCustomizeTabId(),
                                        responseData, 1);
                    }

                    companyInfors = CompanyInfors
                            .createFromJSON(mJsonObject);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            // A record without a name counts as empty, and the empty-content view is shown instead
            // of the page.
            if (companyInfors != null && !TextUtils.isEmpty(companyInfors.getName())) {
                mScrollView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setVisibility(View.GONE);
                processData();
            } else {
                mScrollView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setEmptyContentShow();
            }
        }
    }

    // 返回是失败的数据
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        // Network failure: with caching on, the cached copy is tried with the no-network wording;
        // otherwise the page is replaced by the no-network view straight away.
        onCancelLoadingDialog();

        if (mOpenCache) {
            DealCacheView(false);
        } else {
            mScrollView.setVisibility(View.GONE);
            mAppsEmptyView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setNotNetShow();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // Starts a direct call to the merchant phone. Any exception from starting the activity is
        // swallowed, so the tap then does nothing.
        case R.id.call_phone:
            try {
                if (companyInfors != null
                        && !TextUtils.isEmpty(companyInfors.getPhone())) {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + companyInfors.getPhone()));
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
            }
            break;
        // Taps on the map popup arrive here when its root view carries this id. The whole merchant
        // record is passed along as a Serializable together with the tab id and title for the map
        // page.
        case R.id.popview:
            if (companyInfors != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("companyInfors", companyInfors);
                bundle.putString("customizetabId",
                        fragmentInfo.getCustomizeTabId());
                bundle.putString("title", fragmentInfo.getTitle());
                About_MerchantLayout3MapFragment mAbout_MerchantLayout3MapFragment = new About_MerchantLayout3MapFragment();
                mAbout_MerchantLayout3MapFragment.setArguments(bundle);
                push(mAbout_MerchantLayout3MapFragment, true);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Decides whether the scroll view takes over a touch. Touches above the map's declared height
     * are left to the map so it can be dragged. For example, with a map height of 400 px a touch
     * at y=250 returns false and the map pans, while a touch at y=600 returns true and the page
     * scrolls. A negative height such as WRAP_CONTENT makes every touch return true.
     */
    @Override
    public boolean appsViewPagerScrollViewInterceptTouchEvent(
            AppsViewPagerScrollView appsViewPagerScrollView, MotionEvent event) {
        int mapHeight = mMapView.getLayoutParams().height;
        if (event.getY() < mapHeight) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Listener for Baidu map manager events that reports network errors and, only for permission
     * code 300, a key error, both as long toasts.
     */
    class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetNetworkState(int iError) {
            Toast.makeText(mContext, "您的网络出错啦！", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onGetPermissionState(int iError) {
            if (iError == 300) {
                Toast.makeText(mContext,
                        "请在BMapApiDemoApp.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Item overlay whose items come from mGeoList: createItem and size both read that list, so it
     * has to hold exactly the items passed to addItem.
     */
    class OverlayTest extends ItemizedOverlay<OverlayItem> {
        public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();

        public OverlayTest(Drawable mark, MapView mapView) {
            super(mark, mapView);
        }

        private Context mContext = null;

        PopupOverlay pop = null;
        private Button mBtn = null;
        Toast mToast = null;
        @Override
        protected boolean onTap(int i) {
            return true;
        }

        @Override
        public boolean onTap(GeoPoint pt, MapView mapView) {
            super.onTap(pt, mapView);
            return false;
        }

        protected OverlayItem createItem(int i) {
            return mGeoList.get(i);
        }

        @Override
        public int size() {
            return mGeoList.size();
        }
    }
}
