/*
 * Shows one branch's location on a Baidu map and, when a cached user position exists, asks for a
 * driving route from that position to the branch. onCreate must run first: it stores the activity,
 * makes sure the application holds a BMapManager, loads the marker and registers an MKSearch
 * listener. onCreateView reads the branch and title from the arguments, turns coordinates into
 * microdegree GeoPoints, centers the map and adds a hidden popup. Each onResume then calls init,
 * which places the marker and popup and starts the driving search; the route arrives later in the
 * listener, which replaces the map's overlays with it.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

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
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

public class Branches_EnquiryLayout2_LocationMapFragment extends
		AppsNormalFragment {

	private MapView mapView;
	private FragmentActivity mContext;
	private RelativeLayout map_mbase_linearlyout;
	private MapController mMapController = null;
	private LinearLayout mapLinearLayout;
	Drawable marker;
	/**
	 * Only used when the application has no BMapManager yet; otherwise the existing manager is
	 * reused.
	 */
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	private String weidu = "37.553407";
	private String jingdu = "121.387871";
	/**
	 * Branch position in microdegrees; stays null when the argument coordinates cannot be parsed,
	 * which disables the marker, popup and route.
	 */
	private GeoPoint point;
	/**
	 * User position read from the cache; null unless both cached values differ from the "0"
	 * default.
	 */
	private GeoPoint myLocationpoint;
	private MKSearch mSearch;
	private Resources resources;
	private BranchesInfors mShowBranchesInfors;
	private String title;
	private TextView textView1;
	private TextView textView2;

	View popView;
	public Branches_EnquiryLayout2_LocationMapFragment() {
	}

	public Branches_EnquiryLayout2_LocationMapFragment(
			AppsRootFragment navigationFragment, int resourceId) {
		super(navigationFragment, resourceId);
	}

	private BranchesInfors userLocationBranchesInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(
						R.layout.fragment_tabs_branches_enquiry_layout2_location_view,
						container, false);

		// Both arguments are read by key; the branch is expected under "mShowBranchesInfors".
		title = (String) this.getArguments().get("title");
		mShowBranchesInfors = (BranchesInfors) this.getArguments().get(
				"mShowBranchesInfors");
		mapView = (MapView) view.findViewById(R.id.my_maps_view);
		mMapController = mapView.getController();

		try {
			// Degrees are scaled by 1E6 and truncated to int microdegrees, e.g. 31.5 becomes
			// 31500000.
			int b = (int) (1E6 * Float.valueOf(mShowBranchesInfors
					.getLatitude()));
			int b1 = (int) (1E6 * Float.valueOf(mShowBranchesInfors
					.getLongitude()));

			point = new GeoPoint(b, b1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// mContext is already set by onCreate; a missing entry yields "0", which the check below
		// treats as "no position".
		String UserLocationLatitude = (String) AppsLocalConfig.readConfig(
				mContext, "cache.data", "UserLocationLatitude", "0",
				5);
		String UserLocationLongitude = (String) AppsLocalConfig.readConfig(
				mContext, "cache.data", "UserLocationLongitude", "0",
				5);
		if (UserLocationLatitude.equals("0") == false
				&& UserLocationLongitude.equals("0") == false) {
			userLocationBranchesInfo = new BranchesInfors();
			userLocationBranchesInfo.setLatitude(UserLocationLatitude);
			userLocationBranchesInfo.setLongitude(UserLocationLongitude);
			myLocationpoint = new GeoPoint((int) (1E6 * Float
					.parseFloat(UserLocationLatitude)), (int) (1E6 * Float
					.parseFloat(UserLocationLongitude)));
		}
		// The branch wins over the user position as map center; with neither, the map keeps its
		// default center.
		if (point != null) {
			mMapController.setCenter(point);
			mMapController.setZoom(12);
		} else if (myLocationpoint != null) {
			mMapController.setCenter(myLocationpoint);
			mMapController.setZoom(12);

		}
		mapView.setBuiltInZoomControls(true);
		mMapController.setZoomGesturesEnabled(true);
		// Needs mapView, so it must follow the findViewById above.
		initPopview();
		return view;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		resources = this.getResources();
		AppsMapApplication app = (AppsMapApplication) mContext
				.getApplicationContext();
		// The manager lives on the application object, so only the first map fragment creates and
		// initializes it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(mContext);
			app.mBMapManager.init(mMapKey, new AppsMapApplication.MyGeneralListener());
		}

		marker = getResources().getDrawable(R.drawable.icon_location);
		mSearch = new MKSearch();
		// Only the driving, transit and walking callbacks do anything; the others are empty.
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			// 构建导航结果回调方法
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
				// Error code 4 returns without the toast that other failures show.
				if (error == 4) {
					// 地址错误，详情请D看MKEvent.java的定义
					// 起点或终点地址有岐义
					return;
				}
				// Draws the first route of the first plan, clearing every overlay (including the
				// branch marker from init) before adding it, then zooms to the route's span and
				// pans to the destination.
				if (error == 0 && res != null) {
					try {
						if ((mapView != null)
								&& (mapView.getOverlays() != null)) {
							RouteOverlay routeOverlay = new RouteOverlay(
									mContext, mapView);
							routeOverlay.setData(res.getPlan(0).getRoute(0));
							mapView.getOverlays().clear();
							mapView.getOverlays().add(routeOverlay);
							mapView.refresh();
							mapView.getController().zoomToSpan(
									routeOverlay.getLatSpanE6(),
									routeOverlay.getLonSpanE6());
							mapView.getController().animateTo(res.getEnd().pt);
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
				// Unlike the driving case, the view is only invalidated, not zoomed to the route,
				// and the camera pans to the start point.
				if (error == 0 && res != null) {
					/*
					 * 沒有偵測到 MKEvent.ERROR_ROUTE_ADDR，在這裡判斷錯誤。
					 */
				
					TransitOverlay routeOverlay = new TransitOverlay(mContext,
							mapView);
					routeOverlay.setData(res.getPlan(0));
					mapView.getOverlays().clear();
					mapView.getOverlays().add(routeOverlay);
					mapView.invalidate();

					mapView.getController().animateTo(res.getStart().pt);
				} else {
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
				// Same drawing steps as the driving result, except the camera pans to the start
				// point.
				if (error == 0 && res != null) {
					/*
					 * 沒有偵測到 MKEvent.ERROR_ROUTE_ADDR，在這裡判斷錯誤。
					 */
					RouteOverlay routeOverlay = new RouteOverlay(mContext,
							mapView);
					
					routeOverlay.setData(res.getPlan(0).getRoute(0));
					mapView.getOverlays().clear();
					mapView.getOverlays().add(routeOverlay);
					mapView.refresh();

					mapView.getController().zoomToSpan(
							routeOverlay.getLatSpanE6(),
							routeOverlay.getLonSpanE6());
					mapView.getController().animateTo(res.getStart().pt);
				} else {
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			}

			public void onGetRGCShareUrlResult(String arg0, int arg1) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
			}

		});

	}

	/**
	 * Runs only with both endpoints known; city arguments are null and policy 0 is used, and the
	 * answer comes back asynchronously through onGetDrivingRouteResult.
	 */
	void SearchButtonProcess() {
		if (myLocationpoint != null && point != null) {
			// 设置起点与终点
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
		if (mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();
	}

	private void initPopview() {
		// The popup is added with no geo point at top-left and hidden; init later re-anchors it on
		// the branch.
		popView = mContext.getLayoutInflater().inflate(
				R.layout.fragment_tabs_branches_enquiry_layout2_location_fullmap,
				null);
		mapView.addView(popView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));
		popView.setVisibility(View.GONE);
	}

	/**
	 * Runs on every onResume, so each resume adds another marker overlay and issues another route
	 * search.
	 */
	public void init() {
		// Bounds must be set before the drawable is used as an overlay marker.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		// 如果点项不为空
		if (mShowBranchesInfors != null && point != null) {
			OverlayTest myOverItemT;
			// 创建ItemizedOverlay
			if ((mapView != null) && (mapView.getOverlays() != null)) {
				myOverItemT = new OverlayTest(marker, mapView);
				OverlayItem mOverlayItem = new OverlayItem(point, null, null);
				mOverlayItem.setMarker(marker);
				myOverItemT.addItem(mOverlayItem);
				mapView.getOverlays().add(myOverItemT);
				mapView.refresh();
			}
			popView.getLayoutParams();

			// Anchors the popup's bottom-center to the branch point, shifted 35 units up so it
			// sits above the marker.
			mapView.updateViewLayout(
					popView,
					new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
							MapView.LayoutParams.WRAP_CONTENT, point,
							0, -35, MapView.LayoutParams.BOTTOM_CENTER));

			textView1 = (TextView) popView
					.findViewById(R.id.full_map_company_name);
			textView1.setText(mShowBranchesInfors.getAddress());
			popView.setVisibility(View.VISIBLE);
			if (myLocationpoint != null && point != null) {
				SearchButtonProcess();
			}
		}
	}

	@Override
	public void onResume() {
		
		// Undoes the hiding done in onPause.
		mapView.setVisibility(View.VISIBLE);
		mapView.onResume();
		super.onResume();

		// init runs only after the map view has been resumed.
		if (mShowBranchesInfors != null)
			init();
		this.setTitle(title);

	}

	@Override
	public void onPause() {
		if (mapView != null) {
			// The map view is hidden while paused and shown again in onResume.
			mapView.setVisibility(View.GONE);
			mapView.onPause();
		}
		super.onPause();
	}

	/**
	 * Item overlay for the branch marker: tapping an item returns true to consume the tap, while
	 * map-level taps are passed to the base class and then reported as unhandled with false.
	 */
	class OverlayTest extends ItemizedOverlay<OverlayItem> {
		// 用MapView构造ItemizedOverlay

		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Context mContext = null;
		PopupOverlay pop = null;
		private Button mBtn = null;
		Toast mToast = null;

		public OverlayTest(Drawable marker, MapView mapView) {
			super(marker, mapView);

		}

		@Override
		protected boolean onTap(int i) {
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {

			super.onTap(pt, mapView);
			return false;
		}

		@Override
		protected OverlayItem createItem(int i) {

			// createItem and size both read mGeoList, so the overlay's item count follows that
			// list.
			return mGeoList.get(i);
		}

		@Override
		public int size() {

			return mGeoList.size();
		}
	}

}
