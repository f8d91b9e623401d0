/*
 * Shows a merchant's position on a Baidu map inside a fragment and, when a cached user location
 * exists, asks for a driving route from that location to the merchant. onCreate makes sure the
 * application holds an initialised BMapManager, loads the marker drawable and wires an MKSearch
 * whose listener swaps the map overlays for the returned route. onCreateView reads the fragment
 * arguments, builds the map view with its item overlay and a hidden popup, and picks the map
 * centre. Each onResume calls init, which places the single marker, anchors the address popup
 * above it and starts the driving search, whose result arrives later through the listener.
 */
package com.quamerio.shell.tabs.about_merchant.layout3;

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
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

public class About_MerchantLayout3MapFragment extends AppsNormalFragment {

    private String title;
    private String customizetabId;
    private CompanyInfors companyInfors;
    private FragmentActivity mContext;
    private MapView mapView;
    private MapController mMapController = null;
    /**
     * Key passed to BMapManager.init, used only when the application has no manager yet.
     */
    private String mMapKey = "YOUR_BAIDU_MAP_KEY";
    private LinearLayout mapLinearLayout;
    /**
     * Merchant position in integer microdegrees; it stays null when the company coordinates cannot
     * be parsed, which turns off the marker, the popup and the route request.
     */
    private GeoPoint point;
    private String weidu = "37.553407";
    private String jingdu = "121.387871";
    private RelativeLayout map_mbase_linearlyout;

    View popView;
    private TextView textView1;
    private TextView textView2;

    OverlayTest myOverItemT; // 存放图标的容器对象
    Drawable marker;

    /**
     * Search
     */
    private MKSearch mSearch;
    /**
     * Set only when both cached user coordinates differ from the "0" default; route planning needs
     * it.
     */
    private GeoPoint myLocationpoint;
    private BranchesInfors userLocationBranchesInfo;
    private Resources resources;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_about_merchant_layout3_mapview, container, false);
        // getArguments() returns null for a fragment created without arguments, so these casts
        // expect the caller to have supplied all three keys.
        title =(String) getArguments().get("title");
        customizetabId =(String) getArguments().get("customizetabId");
        companyInfors =(CompanyInfors) getArguments().get("companyInfors");
        
        // onCreateView can run again on the same fragment instance, so any earlier MapView is
        // destroyed before the view from the new layout replaces it.
        if (mapView != null) {
            mapView.destroy();
        }
        mapView = (MapView) view.findViewById(R.id.my_maps_view);
        // marker was loaded in onCreate, which runs before onCreateView, so the overlay gets the
        // real drawable as its default marker.
        myOverItemT = new OverlayTest(marker, mapView); // 创建有自己样式的容器对象
        mapView.getOverlays().add(myOverItemT); // 放入覆盖物容器
        mMapController = mapView.getController();
        // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
        try {
            // GeoPoint takes microdegrees, so a latitude of "37.553407" becomes about 37553407
            // after multiplying by 1E6 and truncating. A null companyInfors or a missing or
            // malformed coordinate throws, is caught here, and leaves point null.
            point = new GeoPoint((int)(Float.valueOf(companyInfors.getLatitude())*1E6), (int)(Float.valueOf(companyInfors.getLongitude())*1E6));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "0" is the default returned when nothing is cached, so it marks an absent value; a real
        // coordinate of exactly 0 would also be treated as absent.
        String lat = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude","0",5);
        String lon = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude","0",5);
        if(!lat.equals("0") && !lon.equals("0")){
            userLocationBranchesInfo = new BranchesInfors();
            userLocationBranchesInfo.setLatitude(lat);
            userLocationBranchesInfo.setLongitude(lon);
            myLocationpoint = new GeoPoint((int)(Float.parseFloat(lat)*1E6), (int)(Float.parseFloat(lon)*1E6));
        }

        // The merchant position is preferred as the centre, the user location is the fallback, and
        // with neither the map keeps its default view.
        if(point != null){
            mMapController.setCenter(point);// 设置地图中心点
            mMapController.setZoom(12);// 设置地图zoom级别
        }else{
            if(myLocationpoint != null){
            mMapController.setCenter(myLocationpoint);// 设置地图中心点
            mMapController.setZoom(12);// 设置地图zoom级别
            }
        }
            
        mapView.setBuiltInZoomControls(false);


        
        // Must come after mapView is assigned, because the popup is added as a child of it.
        initPopview();
     
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        resources = getResources();
        
        AppsMapApplication app = (AppsMapApplication) mContext
                .getApplicationContext();
        // The manager lives on the application object, so it is created and initialised once and
        // then shared by later fragments.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(mContext);

            app.mBMapManager.init(mMapKey,
                    new AppsMapApplication.MyGeneralListener());
        }


        marker = getResources().getDrawable(R.drawable.icon_location); // 得到需要标在地图上的资源
        mSearch = new MKSearch();
        mSearch.init(app.mBMapManager, new MKSearchListener() {

            @Override
            public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

            }

            @Override
            public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

            }

            @Override
            public void onGetDrivingRouteResult(MKDrivingRouteResult res,
                    int error) {
                // 错误号可参考MKEvent中的定义
                if (error == 4) {
                    return;
                }
                if (error == 0 && res != null) {
                    RouteOverlay routeOverlay = new RouteOverlay(mContext,
                            mapView);
                    // Only the first route of the first plan is drawn.
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    try {
                        // Clearing removes every overlay, including the marker container, so after
                        // a route arrives only the route overlay is shown.
                        mapView.getOverlays().clear();
                        mapView.getOverlays().add(routeOverlay);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                   
                    if (mapView != null) {
                        try {
                            // refresh redraws with the new overlay, then zoomToSpan fits the
                            // route's latitude and longitude extent and animateTo pans to the
                            // route end.
                            mapView.refresh();
                            // 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
                            mapView.getController().zoomToSpan(
                                    routeOverlay.getLatSpanE6(),
                                    routeOverlay.getLonSpanE6());
                            // 移动到规划的终点
                            mapView.getController().animateTo(
                                    res.getEnd().pt);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(mContext, "抱歉，未找到结果",
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onGetPoiDetailSearchResult(int arg0, int arg1) {

            }

            @Override
            public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

            }

            public void onGetRGCShareUrlResult(String arg0, int arg1) {

            }

            @Override
            public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

            }

            @Override
            public void onGetTransitRouteResult(MKTransitRouteResult res,
                    int error) {
                if (error == 0 && res != null) {
                    TransitOverlay routeOverlay = new TransitOverlay(mContext,
                            mapView);
                    // 此处仅展示一个方案作为示例
                    routeOverlay.setData(res.getPlan(0));
                    // Same replacement as for driving, but the view is invalidated and the camera
                    // moves to the start point without fitting the span.
                    mapView.getOverlays().clear();
                    mapView.getOverlays().add(routeOverlay);
                    mapView.invalidate();

                    mapView.getController().animateTo(
                            res.getStart().pt);
                } else {
                    Toast.makeText(mContext, "抱歉，未找到结果",
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onGetWalkingRouteResult(MKWalkingRouteResult res,
                    int error) {
                if (error == 0 && res != null) {
                    RouteOverlay routeOverlay = new RouteOverlay(mContext,
                            mapView);
                    // 此处仅展示一个方案作为示例
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    // Walking results are drawn like driving ones, except that the camera ends at
                    // the route start instead of the end.
                    mapView.getOverlays().clear();
                    mapView.getOverlays().add(routeOverlay);
                    mapView.refresh();
                    
                    mapView.getController().zoomToSpan(
                            routeOverlay.getLatSpanE6(),
                            routeOverlay.getLonSpanE6());
                    mapView.getController()
                            .animateTo(res.getStart().pt);
                } else {
                    Toast.makeText(mContext, "抱歉，未找到结果",
                            Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    /**
     * Builds start and end nodes from the user and merchant points and requests a driving route
     * with null city names; nothing happens unless both points are known, and the answer arrives
     * asynchronously in onGetDrivingRouteResult.
     */
    void SearchButtonProcess() {
        if(myLocationpoint != null && point != null){
            MKPlanNode stNode = new MKPlanNode();
            stNode.pt = myLocationpoint;
            MKPlanNode enNode = new MKPlanNode();
            enNode.pt = point;
        mSearch.setDrivingPolicy(0);
        mSearch.drivingSearch(null, stNode, null, enNode);
        }
    }
    
    @Override
     public void onDestroy() {
      // The map is destroyed before super.onDestroy so its native resources are released while the
      // fragment is still alive.
      if(mapView != null){
           mapView.destroy();
       }
     super.onDestroy();
     
     
     }
    

    /**
     * Adds the popup with no geo anchor and keeps it hidden; init later attaches it to the
     * merchant point and makes it visible.
     */
    private void initPopview() {
        popView = mContext.getLayoutInflater().inflate(
                R.layout.activity_tabs_about_merchant_layout3_fullmap, null);
        mapView.addView(popView, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, null,
                MapView.LayoutParams.TOP_LEFT));
        popView.setVisibility(View.GONE);
    }
    
    /**
     * Runs on every resume: it rebuilds the marker overlay with exactly one item, positions and
     * fills the popup, and starts route planning when possible.
     */
    public void init() {
        // The drawable needs bounds before the overlay can draw it; they are taken from its
        // intrinsic size.
        marker.setBounds(0, 0, marker.getIntrinsicWidth(),
                marker.getIntrinsicHeight());
        if (companyInfors != null && point != null) {
        
            if (mapView != null) {
                // The overlay and mGeoList are cleared together because createItem and size read
                // mGeoList, so the two must stay in step.
                myOverItemT.removeAll(); // 清除覆盖物
                myOverItemT.mGeoList.clear();
                OverlayItem nearOverItem = new OverlayItem(point, null, null); // 创建Overlay实体对象
                nearOverItem.setMarker(marker);
                myOverItemT.mGeoList.add(nearOverItem);
                myOverItemT.addItem(nearOverItem); // 往容器中添加覆盖物
                mapView.refresh();
            }
            
            popView.getLayoutParams();
            //地图悬浮
            mapView.updateViewLayout(
                    popView,
                    new MapView.LayoutParams(
                            MapView.LayoutParams.WRAP_CONTENT,
                            MapView.LayoutParams.WRAP_CONTENT,
                            point, 0, -35, MapView.LayoutParams.BOTTOM_CENTER));
            
            
            textView1 = (TextView) popView.findViewById(R.id.full_map_company_name);
            // The popup text shows the company address.
            textView1.setText(companyInfors.getAddress());

            popView.setVisibility(View.VISIBLE);
            // point is already non-null here, so only the user location decides whether a route is
            // requested.
            if(myLocationpoint != null){
                SearchButtonProcess();// 规划线路
            }            
        }
    }

    
    @Override
    public void onResume() {
        // A new driving search is sent on every resume whenever init finds both positions.
        mapView.onResume();
        super.onResume();
        if(companyInfors != null){
            setTitle(companyInfors.getName());
        }
        if(companyInfors != null){
            init();
        }
        
     
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        mapView.onPause();
     
        super.onPause();
    }
    
 
    // 继承ItemizedOverlay创建自己的覆盖物容器，实现对覆盖物的简单管理（增加和点击事件处理）
    class OverlayTest extends ItemizedOverlay<OverlayItem> {
        /**
         * Items must be appended here before addItem, since createItem(i) reads this list by
         * index.
         */
        public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
        private Context mContext = null;
        
        PopupOverlay pop = null; // 弹出泡泡图层，浮现在marker上方
        private Button mBtn = null; // 泡泡的内部的View
        Toast mToast = null;

        // 用MapView构造ItemizedOverlay
        public OverlayTest(Drawable marker, MapView mapView) {
            super(marker, mapView);
        }

        @Override
        protected boolean onTap(int index) {
            
            // Taps on a marker are consumed and trigger no further action.
            return true;
        }

        @Override
        public boolean onTap(GeoPoint pt, MapView mapView) {
            // Map taps go to the superclass handling, and returning false leaves the event
            // unconsumed for other listeners.
            super.onTap(pt, mapView);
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

    }


}
