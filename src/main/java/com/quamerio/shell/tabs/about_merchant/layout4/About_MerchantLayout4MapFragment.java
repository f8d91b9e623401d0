/*
 * Shows a merchant's location on a Baidu map inside a fragment and, when the user's cached
 * position is known, asks the Baidu search service for a driving route from the user to the
 * merchant. onCreate prepares the shared map manager, the marker drawable and the route search.
 * onCreateView then reads the arguments, converts both positions to GeoPoints, centres the map and
 * calls init. init draws the marker through OverlayTest and places the address bubble, then
 * SearchButtonProcess starts an asynchronous search whose answer arrives in MyMKSearchListener,
 * which replaces the map's overlays with the route. The fields point, myLocationpoint and mapView
 * carry state between these steps.
 */
package com.quamerio.shell.tabs.about_merchant.layout4;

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

public class About_MerchantLayout4MapFragment extends AppsNormalFragment {
	private LinearLayout mapLinearLayout;
	private FragmentActivity mContext;
	private Resources resources;
	private TextView textView1 ;
	private TextView textView2 ;
	Drawable marker;
	private MapController mMapController = null;
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	/**
	 * Merchant position in microdegrees, set only when both coordinates in companyInfors parse;
	 * while it is null, neither the marker nor the route is drawn.
	 */
	private GeoPoint point;
	/**
	 * User position from the local cache, null unless both cached values differ from the default
	 * "0".
	 */
	private GeoPoint myLocationpoint;
	private MapView mapView;
	private String customizetabId;
	private String title;
	private CompanyInfors companyInfors;
	// 路线搜索
	private MKSearch mSearch;
	private MyMKSearchListener mMyMKSearchListener;
	private RelativeLayout map_mbase_linearlyout;
	private String weidu = "37.553407";//纬度
	private String jingdu = "121.387871";//经度
	/**
	 * Address bubble, inflated and hidden by initPopview, then moved to point and shown by init.
	 */
	View popView;
	private BranchesInfors userLocationBranchesInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_tabs_about_merchant_layout4_map, container,
				false);
		Bundle bundle = getArguments();

		title = (String) bundle.get("title");
		customizetabId = (String) bundle.get("customizetabId");
		companyInfors = (CompanyInfors) bundle.get("companyInfors");

		// When the fragment's view is rebuilt the fragment keeps its fields, so the MapView from
		// the previous view is destroyed before the new one replaces it.
		if (mapView != null) {
			mapView.destroy();
		}
		mapView = (MapView) view.findViewById(R.id.my_maps_view);
		mMapController = mapView.getController();
		try {
			// Degrees become integer microdegrees, for example "121.5" gives 121500000; a null or
			// unparsable value throws, is logged, and leaves point unassigned.
			double latitude = Float.valueOf(companyInfors.getLatitude())* 1E6;
			double longitude = Float.valueOf(companyInfors.getLongitude())* 1E6;
			point = new GeoPoint((int) latitude, (int) longitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both lookups fall back to "0", which the following check treats as no cached location.
		String laString = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0",  5);
		String loString = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0",  5);
		if (!laString.equals("0")&&!loString.equals("0")) {
			userLocationBranchesInfo = new BranchesInfors();
			userLocationBranchesInfo.setLatitude(laString);
			userLocationBranchesInfo.setLongitude(loString);
			myLocationpoint = new GeoPoint((int)(Float.parseFloat(laString)*1e6),(int)(Float.parseFloat(loString)*1e6));
		}
		
		// The merchant takes priority as the centre; without either point the map keeps its own
		// default view.
		if(point!=null){
			mMapController.setCenter(point);// 设置地图中心点
			mMapController.setZoom(12.0F);// 设置地图zoom级别
		}else if(myLocationpoint!=null){
			mMapController.setCenter(myLocationpoint);// 设置地图中心点
			mMapController.setZoom(12.0F);// 设置地图zoom级别
		}
		mapView.getController().enableClick(false);
		mapView.setBuiltInZoomControls(false);
		// initPopview must run before init, which repositions and fills popView.
		initPopview();
		if (companyInfors != null)
			init(); // 初始化地图
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment lifecycle calls onCreate before onCreateView, so the context, marker and
		// search set here are ready when the view is built.
		mContext = getActivity();
		resources = getResources();
		AppsMapApplication app = (AppsMapApplication) mContext.getApplicationContext();
		// The BMapManager lives on the application object so map screens share one instance; only
		// the first caller creates and initialises it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(mContext);
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(mMapKey,new  AppsMapApplication.MyGeneralListener());
		}

		marker = getResources().getDrawable(R.drawable.icon_location);
		mSearch = new MKSearch();
		mMyMKSearchListener = new MyMKSearchListener();
		// Binding the search to the manager and listener sends each search result to
		// mMyMKSearchListener.
		mSearch.init(app.mBMapManager, mMyMKSearchListener);
		super.onCreate(savedInstanceState);
	}

	void SearchButtonProcess() {
		// A route needs both ends, so a missing merchant or user position skips the search.
		if (myLocationpoint == null || point == null) {
			return;
		}
		MKPlanNode stNode = new MKPlanNode();
		stNode.pt = myLocationpoint;
		MKPlanNode enNode = new MKPlanNode();
		enNode.pt = point;
		// 实际使用中请对起点终点城市进行正确的设定
		mSearch.setDrivingPolicy(0);
		// The search is asynchronous and the route is drawn later by onGetDrivingRouteResult; the
		// cities are null, so only the two points define the ends.
		mSearch.drivingSearch(null, stNode, null, enNode);
	}
	@Override
	public void onDestroy() {
		// Destroying the MapView releases its map resources, and nulling it lets the null checks
		// in onResume and onPause skip it afterwards.
		if (mapView != null) {
			mapView.destroy();
			mapView = null;
		}

		if (mMyMKSearchListener != null) {
			mMyMKSearchListener = null;
		}
		super.onDestroy();
	}

	private void initPopview() {
		// 创建 弹出泡泡图
		popView = mContext.getLayoutInflater().inflate(R.layout.activity_tabs_about_merchant_layout4_fullmap, null);
		// Added with no geographic anchor and kept hidden until init has a point to attach it to.
		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,  MapView.LayoutParams.WRAP_CONTENT, null,  MapView.LayoutParams.TOP_LEFT));
		popView.setVisibility(View.GONE);
	}

	/**
	 * This adds the company marker and shows the address popup anchored to it. Callers must first
	 * make sure popView exists and marker is loaded. Nothing is added when point is null after
	 * a failed parse.
	 */
	public void init() {
		// Bounds are set from the drawable's intrinsic size before the overlay draws it.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),marker.getIntrinsicHeight());
		if (companyInfors != null && point != null) {
			if (mapView != null && mapView.getOverlays() != null) {

				OverlayTest myOverItemT = new OverlayTest(marker, mapView);
				OverlayItem overlayItem = new OverlayItem(point,  null, null);
				overlayItem.setMarker(marker);
				// The item goes into mGeoList as well as through addItem because createItem and
				// size read that list.
				myOverItemT.mGeoList.add(overlayItem);
				myOverItemT.addItem(overlayItem); // 把图标加到ItemizedOverlay
				// 在MapView中添加ItemizedOverlay
				try {
					mapView.getOverlays().add(myOverItemT);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// 刷新地图使生效
				mapView.refresh();
			}
			popView.getLayoutParams();
			// Anchors the bubble by its bottom centre to the merchant point with a vertical offset
			// of -35, so it is drawn above the point.
			mapView.updateViewLayout(popView,
					new MapView.LayoutParams(
							MapView.LayoutParams.WRAP_CONTENT,
							MapView.LayoutParams.WRAP_CONTENT,point,
							0, -35,
							MapView.LayoutParams.BOTTOM_CENTER));
			textView1 = (TextView) popView.findViewById(R.id.full_map_company_name);
			textView1.setText(companyInfors.getAddress());
			popView.setVisibility(View.VISIBLE);
			
			// The route search runs only when a user position exists; its result later clears the
			// marker overlay added above.
			if(myLocationpoint!=null){
				SearchButtonProcess();
			}
		}
		
	}

	/**
	 * 覆盖物
	 */
	static class OverlayTest extends ItemizedOverlay<OverlayItem> {
		/**
		 * Backing list for the overlay; createItem(i) returns mGeoList.get(i) and size() returns
		 * its length, so items must be added here to be drawn.
		 */
		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Context mContext = null;
		private Button mBtn = null;
		Toast mToast = null;
		static PopupOverlay pop = null;

		public OverlayTest(Drawable marker, com.baidu.mapapi.map.MapView mapView) {
			super(marker, mapView);
		}

		@Override
		protected boolean onTap(int i) {

			// Returning true marks a tap on an item as handled, with no further action.
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, com.baidu.mapapi.map.MapView mapView) {
			// After the base handling, returning false leaves taps on empty map areas unconsumed.
			super.onTap(pt, mapView);

			return false;
		}

		// 自定义的item
		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// Pausing hides and pauses the map and resuming reverses both, so these two methods stay
		// paired.
		if (mapView!=null) {
			mapView.setVisibility(View.VISIBLE);
			mapView.onResume();
		}
		// The title is set only when company data arrived in the arguments.
		if (companyInfors!=null) {
			setTitle(title);
		}

	}
	@Override
	public void onPause() {
		if (mapView!=null) {
			mapView.setVisibility(View.GONE);
			mapView.onPause();
		}
		super.onPause();
		
	}
	/**
	 * 路线规划监听
	 */
	public class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			// 未找到结果时不提示
			if (error == 4) {
				return;
			}
			if (error != 0 || res == null) {
				Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				return;
			}

			// 此处仅展示一个方案作为示例
			if (mapView != null && mapView.getOverlays() != null) {
				RouteOverlay routeOverlay = new RouteOverlay(mContext, mapView);
				// Only the first route of the first plan is drawn.
				routeOverlay.setData(res.getPlan(0).getRoute(0));
 				// Clearing removes every overlay, including the merchant marker, so only the route
 				// remains.
 				mapView.getOverlays().clear();
				mapView.getOverlays().add(routeOverlay);
				mapView.refresh();
				// 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
				mapView.getController().zoomToSpan(
						routeOverlay.getLatSpanE6(),
						routeOverlay.getLonSpanE6());
				mapView.getController().animateTo(res.getEnd().pt);
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			// Transit results draw the whole first plan and pan to its start, redrawing with
			// invalidate instead of refresh.
			if (error != 0 || res == null) {
				Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				return;
			}
			TransitOverlay transitOverlay = new TransitOverlay(mContext,
					mapView);
			transitOverlay.setData(res.getPlan(0));
			mapView.getOverlays().clear();
			mapView.getOverlays().add(transitOverlay);
			mapView.invalidate();

			mapView.getController().animateTo(res.getStart().pt);
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

			if (error != 0 || res == null) {
				Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				return;
			}
			// Walking routes follow the driving steps but pan to the start point rather than the
			// end.
			RouteOverlay routeOverlay = new RouteOverlay(mContext, mapView);
			if (mapView != null && mapView.getOverlays() != null) {
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(res.getPlan(0).getRoute(0));
 				mapView.getOverlays().clear();
				mapView.getOverlays().add(routeOverlay);
				mapView.refresh();

				// 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
				mapView.getController().zoomToSpan(
						routeOverlay.getLatSpanE6(),
						routeOverlay.getLonSpanE6());

				mapView.getController().animateTo(res.getStart().pt);
			}
		}

		public void onGetRGCShareUrlResult(String arg0, int arg1) {

		}

	}
}
