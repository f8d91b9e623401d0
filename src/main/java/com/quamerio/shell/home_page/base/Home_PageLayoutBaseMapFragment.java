/*
 * Shows a company's location on a Baidu map inside a tab fragment and, when the user's cached
 * position is known, searches for and draws a driving route from the user to the company. onCreate
 * sets up the BMapManager shared on the application object and a search engine bound to the inner
 * listener. onCreateView then reads the company info from the fragment arguments, converts both
 * coordinate pairs to microdegree GeoPoints, centers the map and calls init to place a marker and
 * an info popup. init starts the route search, and its asynchronous result arrives in
 * MyMKSearchListener, which replaces the map overlays with the route. Reflection hides the host's
 * bottom bar when the view is created and shows it again when the view is destroyed.
 */
package com.quamerio.shell.home_page.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.guoxuelian.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Home_PageLayoutBaseMapFragment extends AppsNormalFragment
        implements AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
    private MapView mapView;
    private MapController mMapController = null;
    private MyMKSearchListener mMyMKSearchListener; // MKSearchListener的实现类
    private MKSearch mSearch;
    private FragmentActivity mContext;
    private Resources resources;
    private LinearLayout mapLinearLayout;
    /**
     * Loaded in onCreate and given bounds in init; it is the icon for the single company overlay
     * item.
     */
    Drawable marker;
    /**
     * The host fragment is reached only through reflection, so any host without the named methods
     * is tolerated.
     */
    private AppsFragment mHomeAppsFragment;
    private RelativeLayout map_mbase_linearlyout;
    private String title;//标题
    private String mMapKey = "YOUR_BAIDU_MAP_KEY"; //地图KEY
    private HomePageinfor mHomePageinfor;
    View popView;
    private TextView textView1; //公司名
    private TextView textView2; //公司地址
    private String customizetabId;//获取传递的ID
    /**
     * Built only when both cached coordinates differ from the "0" default.
     */
    private BranchesInfors userLocationBranchesInfo;
    private GeoPoint myLocationpoint;//用户当前经纬度
    /**
     * Stored as degrees times 1E6. It stays null when the arguments lack coordinates or parsing
     * fails, and then init places no marker and no route search runs.
     */
    private GeoPoint point;//企业经纬度
    private String weidu = "37.553407";
    private String jingdu = "121.387871";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHomeAppsFragment = navigationFragment;
        try {
            // The null checks let a host without these methods skip the step. Any reflection
            // exception is caught and printed, so view creation still continues.
            Method removeButtonBarM = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment, "removeButtonBar");        //获取反射
            if (removeButtonBarM != null) {                                                            //隐藏底部栏
                removeButtonBarM.invoke(mHomeAppsFragment, new Object[]{});
            }
            Method setMarginBootoom = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment, "setMarginBootoom");        //获取反射
            if (setMarginBootoom != null) {                                                            //调整底部边距
                setMarginBootoom.invoke(mHomeAppsFragment, new Object[]{});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = inflater.inflate(R.layout.fragment_home_page_base_map, container, false);
        // getArguments() must be non-null and hold these keys with these types; otherwise this
        // throws before the map is set up.
        customizetabId = (String) getArguments().get("customizetabId");
        mHomePageinfor = (HomePageinfor) getArguments().get("mHomePageinfor");
        mapView = (MapView) view.findViewById(R.id.homepage21_my_maps_view);
        mMapController = mapView.getController();
        //解析从页面传递过来的企业经纬度
        try {
            if (mHomePageinfor != null) {
                if (mHomePageinfor.getLatitude() != null && mHomePageinfor.getLongitude() != null) {
                    // Degrees become integer microdegrees, e.g. "37.5" gives 37.5 * 1E6 =
                    // 37500000. A non-numeric string throws NumberFormatException, which is caught
                    // below and leaves point null.
                    int latitude = (int) (Float.valueOf(mHomePageinfor.getLatitude()) * 1E6);  //纬度
                    int longitude = (int) (Float.valueOf(mHomePageinfor.getLongitude()) * 1E6); //经度
                    point = new GeoPoint(latitude, longitude);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取用户当前的经纬度
        String ul = (String) AppsLocalConfig
                .readConfig(mContext, "cache.data", "UserLocationLatitude",
                        "0", 5);
        String uj = (String) AppsLocalConfig
                .readConfig(mContext, "cache.data", "UserLocationLongitude",
                        "0", 5);
        // "0" is the value readConfig returns when nothing is cached, so both coordinates must be
        // present. Unlike the company parse above, a non-numeric cached value here is not caught,
        // and parseFloat would throw out of onCreateView.
        if (!ul.equals("0") && !uj.equals("0")) {
            userLocationBranchesInfo = new BranchesInfors();
            userLocationBranchesInfo.setLatitude(ul);
            userLocationBranchesInfo.setLongitude(uj);
            int latitude = (int) (Float.parseFloat(ul) * 1E6);  //纬度
            int longitude = (int) (Float.parseFloat(uj) * 1E6); //经度
            myLocationpoint = new GeoPoint(latitude, longitude);
        }
        //设置地图中心点
        if (point != null) {
            // The company location takes priority over the user's. If neither is known, the map
            // keeps its default center and zoom.
            mMapController.setCenter(point);
            mMapController.setZoom(12);
        } else if (myLocationpoint != null) {
            mMapController.setCenter(myLocationpoint);
            mMapController.setZoom(12);
        }
        // Disables map clicks and hides the built-in zoom buttons.
        mapView.getController().enableClick(false);
        mapView.setBuiltInZoomControls(false);

        // The popup must be added to mapView here, because init calls updateViewLayout on it.
        initPopview();
        if (mHomePageinfor != null) {
            // init also returns early when the company point is null.
            init();//初始化标记
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs before onCreateView, so mContext and mSearch are ready when the view is
        // built.
        this.mContext = this.getActivity();
        this.resources = this.getResources();
        //地图
        AppsMapApplication app = (AppsMapApplication) mContext.getApplicationContext();
        // The manager lives on the application object, so it is created and initialized with
        // mMapKey only once, however many of these fragments are created.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(mContext);
            /**
             * 如果BMapManager没有初始化则初始化BMapManager
             */
            app.mBMapManager.init(mMapKey, new AppsMapApplication.MyGeneralListener());
        }

        //初始化标记使用的图标
        marker = getResources().getDrawable(R.drawable.icon_location);

        //初始化地址搜索
        mSearch = new MKSearch();
        mMyMKSearchListener = new MyMKSearchListener();
        // Every result of searches started through mSearch is delivered to mMyMKSearchListener.
        mSearch.init(app.mBMapManager, mMyMKSearchListener);

        super.onCreate(savedInstanceState);
    }

    //搜索从用户位置到企业的驾车路线
    void SearchButtonProcess() {
        //起点
        if (myLocationpoint != null && point != null) {
            // Does nothing unless both points are known. The route's start and end are given by
            // coordinates alone, so null is passed for both cities. The result arrives later in
            // onGetDrivingRouteResult.
            MKPlanNode stNode = new MKPlanNode();
            stNode.pt = myLocationpoint;
            //终点
            MKPlanNode enNode = new MKPlanNode();
            enNode.pt = point;
            //调用驾车线路搜索
            mSearch.setDrivingPolicy(0);
            mSearch.drivingSearch(null, stNode, null, enNode);
        }
    }

    @Override
    public void onDestroyView() {
        // This is null if onCreateView never ran, so no reflection is attempted.
        if (mHomeAppsFragment != null) {
            try {
                Method showButtonBarM = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment, "showButtonBar"); //获取反射
                if (showButtonBarM != null) {                                                        //显示底部栏
                    // Undoes the removeButtonBar call made in onCreateView.
                    showButtonBarM.invoke(mHomeAppsFragment, new Object[]{});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            // After mapView is nulled here, a driving result that arrives late finds it null and
            // returns without drawing.
            mapView.destroy();
            mapView = null;
        }
        if (mMyMKSearchListener != null) {
            mMyMKSearchListener = null;
        }
        super.onDestroy();
    }

    private void initPopview() {
        // Inflated without a parent and added with no geo point and TOP_LEFT placement. It stays
        // hidden until init moves it onto the company point.
        popView = mContext.getLayoutInflater().inflate(R.layout.fragment_home_page_base_map_view, null);

        mapView.addView(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,
                MapView.LayoutParams.TOP_LEFT));
        popView.setVisibility(View.GONE);
    }

    /**
     * Setting the bounds gives the drawable a drawing size before it is used as an overlay marker.
     */
    public void init() {
        //设置图标边界
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());

        //初始化地图上的标注
        if (mHomePageinfor != null) {
            // Without a company point there is no marker and no route, and popView stays hidden.
            if (point == null) {
                return;
            }
            if (mapView != null && mapView.getOverlays() != null) {

                // The overlay holds exactly one item, the company marker.
                OverlayTest myOverItemT = new OverlayTest(marker, mapView);
                OverlayItem item1 = new OverlayItem(point, null, null);
                item1.setMarker(marker);
                myOverItemT.addItem(item1);
                // The route callbacks clear this list later, and that removes the marker along
                // with any earlier route.
                mapView.getOverlays().add(myOverItemT);
                mapView.refresh();
            }

            popView.getLayoutParams();
            // Replaces the screen-anchored parameters from initPopview with parameters tied to the
            // company point, so the popup moves with the map.
            mapView.updateViewLayout(popView,
                    new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, point, 0, -35,
                            MapView.LayoutParams.BOTTOM_CENTER));

            LinearLayout linearFullLayout = (LinearLayout) popView.findViewById(R.id.full_popview);
            textView1 = (TextView) popView.findViewById(R.id.full_map_company_name);
            textView2 = (TextView) popView.findViewById(R.id.full_map_company_adress);
            //判断名字是否为空
            if (!mHomePageinfor.getCompanyName().equals("")) {
                textView1.setText(mHomePageinfor.getCompanyName());
            } else {
                linearFullLayout.removeView(textView1);
            }
            textView2.setText(mHomePageinfor.getAddress());
            popView.setVisibility(View.VISIBLE);
            //搜索到企业的驾车路线
            if (myLocationpoint != null) {
                // point is already known to be non-null here, so SearchButtonProcess will always
                // issue the search.
                SearchButtonProcess();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            // This pairs with onPause, which hides and pauses the map.
            mapView.setVisibility(View.VISIBLE);
            mapView.onResume();
        }
        if (mHomePageinfor != null) {
            // The title is reset to the company name on each resume.
            this.setTitle(mHomePageinfor.getCompanyName());
        }

    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.setVisibility(View.GONE);
            mapView.onPause();
        }
        super.onPause();
    }

    //添加标记的覆盖物
    static class OverlayTest extends ItemizedOverlay<OverlayItem> {

        /**
         * Backs createItem and size, so the index handed to createItem must fall within this list.
         */
        public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
        private Context mContext = null;
        private Button mBtn = null;
        static PopupOverlay pop = null;

        public OverlayTest(Drawable marker, MapView mapView) {
            super(marker, mapView);
        }

        @Override
        protected boolean onTap(int i) {
            // A tap on the marker is consumed with no action taken.
            return true;
        }

        @Override
        public boolean onTap(GeoPoint p, MapView mapView) {
            super.onTap(p, mapView);
            // A tap on the map is passed to the superclass and then reported as not handled.
            return false;
        }

        @Override
        protected OverlayItem createItem(int i) {
            return mGeoList.get(i);
        }

        @Override
        public int size() {
            return mGeoList.size();
        }

        Toast mToast = null;

    }

    public class MyMKSearchListener implements MKSearchListener {

        @Override
        //获得地址结果监听器
        public void onGetAddrResult(MKAddrInfo res, int error) {

        }

        @Override
        public void onGetPoiResult(MKPoiResult res, int arg1, int error) {

        }

        public void onGetRGCShareUrlResult(String s, int i) {

        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
            // Error code 4 returns silently. Any other non-zero code, or a null result, shows the
            // "not found" toast.
            if (error == 4) {
                return;
            }
            if (error != 0 || res == null) {
                Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mapView == null || mapView.getOverlays() == null) {
                return;
            }
            RouteOverlay routeOverlay = new RouteOverlay(mContext, mapView);
            //此处仅展示一个方案作为示例
            routeOverlay.setData(res.getPlan(0).getRoute(0));
            // Clearing the overlays removes the company marker. popView is a child view rather
            // than an overlay, so it stays visible.
            mapView.getOverlays().clear();
            mapView.getOverlays().add(routeOverlay);
            mapView.refresh();
            //缩放地图以显示整条路线
            mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
            mapView.getController().animateTo(res.getEnd().pt);
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
            // Only drivingSearch is called in this class, so transit and walking results come only
            // from other use of mSearch. The transit branch redraws with invalidate, does not
            // zoom, and centers on the start.
            if (error != 0 || res == null) {
                Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            TransitOverlay routeOverlay = new TransitOverlay(mContext, mapView);
            //此处仅展示一个方案作为示例
            routeOverlay.setData(res.getPlan(0));
            mapView.getOverlays().clear();
            mapView.getOverlays().add(routeOverlay);
            mapView.invalidate();

            mapView.getController().animateTo(res.getStart().pt);

        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
            // Handled the same way as the driving result, except that the map centers on the
            // route's start.
            if (error != 0 || res == null) {
                Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            RouteOverlay routeOverlay = new RouteOverlay(mContext, mapView);
            //此处仅展示一个方案作为示例
            routeOverlay.setData(res.getPlan(0).getRoute(0));
            mapView.getOverlays().clear();
            mapView.getOverlays().add(routeOverlay);
            mapView.refresh();
            //缩放地图以显示整条路线
            mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
            mapView.getController().animateTo(res.getStart().pt);

        }

        @Override
        public void onGetPoiDetailSearchResult(int arg0, int arg1) {

        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

        }

    }

    /**
     * The loading-dialog and HTTP callbacks below have empty bodies, so these events leave the map
     * unchanged.
     */
    @Override
    public void onCancelLoadingDialog() {

    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action,
                                     String responseString) {

    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {

    }

}
