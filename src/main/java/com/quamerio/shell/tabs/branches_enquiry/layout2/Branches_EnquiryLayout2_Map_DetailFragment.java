/*
 * Shows one branch on a Baidu map with a bubble giving its name and address; tapping the bubble
 * opens a detail fragment for it. onCreate stores the activity, ensures the application holds a
 * BMapManager and loads the marker. onCreateView reads the arguments, then in order sets up the
 * map, adds the hidden bubble and calls init, which centers the map, anchors the bubble and adds
 * the marker overlay. The remaining lifecycle methods forward pause, resume and destroy to the map
 * view.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Branches_EnquiryLayout2_Map_DetailFragment extends AppsNormalFragment implements View.OnClickListener {

    OverlayTest myOverItemT;
    /**
     * Loaded in onCreate, but init loads its own local copy and uses that.
     */
    Drawable marker;
    View popView;

    @SuppressLint("ValidFragment")
	public Branches_EnquiryLayout2_Map_DetailFragment(
            AppsRootFragment navigationFragment, int resourceId) {
        super(navigationFragment, resourceId);
    }

    private FragmentActivity mContext;
    private MapView mapView;
    /**
     * Set by init from the branch coordinates.
     */
    private GeoPoint point;
    private String mMapKey = "YOUR_BAIDU_MAP_KEY";
    private BranchesInfors mShowBranchesInfors;
    private String title;

    private MapController mMapController = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // 初始化地图Api
        AppsMapApplication app = (AppsMapApplication) mContext.getApplicationContext();
        // Same shared-manager check as elsewhere: only created when the application has none.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(mContext);
            app.mBMapManager.init(mMapKey, new AppsMapApplication.MyGeneralListener());

        }
        marker = getResources().getDrawable(R.drawable.icon_location);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout2_view, container, false);
        // The branch is read under "showTagBranchesInfors", while the title uses "title".
        mShowBranchesInfors = (BranchesInfors) this.getArguments().get("showTagBranchesInfors");
        title = (String) this.getArguments().get("title");
        initView(view);
        initPopview();
        // init needs mapView from initView and popView from initPopview, so it must come after
        // both.
        if (mShowBranchesInfors != null) {
            init();
        }
        return view;
    }


    public void initView(View view) {

        mapView = (MapView) view.findViewById(R.id.my_maps_view);
        mMapController = mapView.getController();
        // Starting zoom level 12; init later only moves the center.
        mMapController.setZoom(12);
    }

    private void initPopview() {
        popView = mContext.getLayoutInflater().inflate(
                R.layout.base_branches_enquiry_may_layout1, null);
        mapView.addView(popView, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, null,
                MapView.LayoutParams.TOP_LEFT));
        popView.setVisibility(View.GONE);
        // Clicks on the bubble reach onClick, which acts only when the clicked view's id is
        // R.id.popview.
        popView.setOnClickListener(this);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void init() {
        // This local drawable shadows the marker field.
        Drawable marker = getResources().getDrawable(R.drawable.icon_location);
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
        // 如果点项不为空
        if (mShowBranchesInfors != null) {

            // Coordinates are scaled by 1E6 to int microdegrees, e.g. 31.5 becomes 31500000;
            // nothing here catches a parse failure, so bad coordinates throw out of onCreateView.
            point = new GeoPoint((int) (1E6 * (Float.valueOf(mShowBranchesInfors.getLatitude()))), (int) (1E6 * Float.valueOf(mShowBranchesInfors.getLongitude())));

            mMapController.setCenter(point);//设置地图中心点

            popView.getLayoutParams();
            point.setLatitudeE6((int) (1E6 * (Float.valueOf(mShowBranchesInfors.getLatitude()))));
            point.setLongitudeE6((int) (1E6 * (Float.valueOf(mShowBranchesInfors.getLongitude()))));
            int w = marker.getIntrinsicWidth();
            // Anchors the bubble's bottom-center on the branch, shifted 3 units left and raised by
            // the marker's width so it clears the marker.
            mapView.updateViewLayout(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point,
                    -3, -1 * w, MapView.LayoutParams.BOTTOM_CENTER));
            TextView textView1 = (TextView) popView.findViewById(R.id.map_title);
            TextView textView2 = (TextView) popView.findViewById(R.id.map_bubbleText);
            textView1.setText(mShowBranchesInfors.getBranchName());
            textView2.setText(mShowBranchesInfors.getAddress());
            popView.setVisibility(View.VISIBLE);

            // The marker uses its own GeoPoint built from the same coordinates as point.
            if ((mapView != null) && (mapView.getOverlays() != null)) {
                OverlayTest myOverItemT = new OverlayTest(marker, mapView);
                mapView.getOverlays().add(myOverItemT);
                GeoPoint point2 = new GeoPoint((int) (1E6 * (Float.valueOf(mShowBranchesInfors.getLatitude()))), (int) (1E6 * Float.valueOf(mShowBranchesInfors.getLongitude())));
                OverlayItem mOverlayItem = new OverlayItem(point2, null, null);
                mOverlayItem.setMarker(marker);
                myOverItemT.addItem(mOverlayItem);
                mapView.refresh();
            }
        }
    }

    @Override
    public void onResume() {
        // Map view lifecycle calls are forwarded so the map pauses, resumes and is released along
        // with the fragment.
        mapView.onResume();
        super.onResume();

    }


    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mapView.destroy();
        super.onDestroy();
    }

    /**
     * 用MapView构造ItemizedOverlay
     */
    class OverlayTest extends ItemizedOverlay<OverlayItem> {

        public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
        private Context mContext = null;

        public OverlayTest(Drawable marker, MapView mapView) {
            super(marker, mapView);
        }

        @Override
        protected boolean onTap(int i) {
            // Returning true consumes taps on the marker itself.
            return true;
        }

        @Override
        public boolean onTap(GeoPoint pt, MapView mapView) {

            // Map taps are passed to the base class but reported as unhandled.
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

    /*
     * 处理百度地图的错误
	 */
    class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {

            // The same toast is shown whatever the network error code.
            Toast.makeText(mContext, "您的网络出错啦！", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onGetPermissionState(int iError) {
            if (iError == 300) {
                // 授权Key错误：
                Toast.makeText(mContext, "请在BMapApiDemoApp.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popview:
                // The detail fragment receives the branch under "mShowBranchesInfors" and the
                // title, and is pushed into R.id.fragment_content.
                Bundle bundle = new Bundle();
                bundle.putSerializable("mShowBranchesInfors", mShowBranchesInfors);
                bundle.putString("title", title);
                Branches_EnquiryLayout2_Detail_Fragment fragment = new Branches_EnquiryLayout2_Detail_Fragment(navigationFragment, R.id.fragment_content);
                navigationFragment.pushNext(fragment, true);
                fragment.setArguments(bundle);
                break;

            default:
                break;
        }
    }

}
