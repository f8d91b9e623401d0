/*
 * Shows a merchant's location on a Baidu map and can plan a driving route to it from the user's
 * cached position. onCreate sets up the map engine and a search listener. onCreateView reads the
 * fragment arguments, turns the coordinate strings into microdegree GeoPoints and centres the map.
 * Each onResume calls init, which places the marker and the address pop-up and, when both points
 * exist, starts a driving search and a reverse geocode. Their results come back through the
 * listener, which redraws the map; the pop-up's button opens a driving-directions link in a pushed
 * fragment.
 */
package com.quamerio.shell.tabs.about_merchant.layout5;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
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
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that owns one MapView for its view's lifetime; pointer fields are null until
 * onCreateView sets them.
 */
public class About_MerchantLayout5MapFragment extends AppsNormalFragment {
	private MapView mapView;
	private MapController mMapController = null;
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	/**
	 * Merchant position in microdegrees; stays null when the merchant's coordinates fail to parse,
	 * and the route, marker and navigation steps all test it.
	 */
	private GeoPoint point;
	/**
	 * User position from the cached config; null when no cached coordinates exist.
	 */
	private GeoPoint myLocationpoint;
	private Resources resources;
	Drawable marker;
	private MKSearch mSearch;
	private String weidu = "37.553407";
	private String jingdu = "121.387871";
	private LinearLayout mapLinearLayout;

	View popView;
	private String customizetabId;
	private RelativeLayout map_mbase_linearlyout;
	private TextView textView1;
	private String title;
	private TextView textView2;
	private CompanyInfors companyInfors;
	/**
	 * City of the merchant's point, written only by onGetAddrResult.
	 */
	private String regionCity;
	private FragmentActivity mContext;
	private BranchesInfors userLocationBranchesInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_about_merchant_layout5_mapview,
				container, false);
		// Arguments are read with casts, so a missing bundle or a value of another type throws
		// here.
		title = (String) getArguments().get("title");
		customizetabId = (String) getArguments().get("customizetabId");
		companyInfors = (CompanyInfors) getArguments().get("companyInfors");
		// A view recreated for the same fragment gets a fresh MapView, so the previous one is
		// destroyed first.
		if (mapView != null) {
			mapView.destroy();
		}
		mapView = (MapView) view.findViewById(R.id.my_maps_view);
		mMapController = mapView.getController();
		try {
			// Degrees scale by 1e6 into integer microdegrees, so "37.5" becomes 37500000. Float
			// keeps only about seven significant digits, so the last unit can differ. A bad or
			// null string lands in the catch and leaves point unchanged.
			point = new GeoPoint((int) (Float.valueOf(companyInfors
					.getLatitude()) * 1e6),
					(int) (Float.valueOf(companyInfors.getLongitude()) * 1e6));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The default "0" means nothing is cached; the test below treats "0" in either value as no
		// user location.
		String lat = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", 5);
		String lon = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", 5);
		
		if(!lat.equals("0") && !lon.equals("0")){
			userLocationBranchesInfo = new BranchesInfors();
			userLocationBranchesInfo.setLatitude(lat);
			userLocationBranchesInfo.setLongitude(lon);
			myLocationpoint = new GeoPoint(
					(int) (Float.parseFloat(lat) * 1e6),
					(int) (Float.parseFloat(lon) * 1e6));
		}
		
		// The merchant point is preferred for centring at zoom 12. With neither point the map
		// keeps its default view.
		if(point!=null){
			mMapController.setCenter(point);
			mMapController.setZoom(12);
		}else if(myLocationpoint!=null){
			mMapController.setCenter(myLocationpoint);
			mMapController.setZoom(12);
		}
		// 设置内置缩放控件(true:显示, false:不显示)
		mapView.setBuiltInZoomControls(true);
		// 缩放手势(true:可用, false:不可用)
		mMapController.setZoomGesturesEnabled(true);
		// The pop-up must be added after mapView is assigned, because initPopview attaches it to
		// the map.
		initPopview();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before onCreateView runs, which reads config through this context.
		mContext = getActivity();
		resources = getResources();
		// 初始化引擎地图引擎
		AppsMapApplication app = (AppsMapApplication) mContext
				.getApplicationContext();
		// The engine lives on the application and is created at most once, so every map fragment
		// shares it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(mContext);
			// BaiduMap 注册这里的Key
			app.mBMapManager
					.init(mMapKey, new AppsMapApplication.MyGeneralListener());
		}
		marker = getResources().getDrawable(R.drawable.icon_location);

		// mSearch is bound to the shared engine; its results arrive asynchronously through the
		// callbacks below.
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {

			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
				// 起点或终点有歧义，需要选择具体的城市列表或地址列表
				if (error == 4) {
					// Returns without the "not found" toast that other failures show.
					return;
				}
				// Only the first route of the first plan is drawn. Clearing the overlays also
				// removes the merchant marker that init added.
				if (error == 0 && res != null) {
					try {
						if (mapView != null && mapView.getOverlays() != null) {
							// The catch below covers null results from the nested plan, route or
							// end-point lookups.
							RouteOverlay routeOverlay = new RouteOverlay(mContext, mapView);
							// 此处仅展示一个方案作为示例
							routeOverlay.setData(res.getPlan(0).getRoute(0));
							// 清除其他图层
							mapView.getOverlays().clear();
							// 添加路线图层
							mapView.getOverlays().add(routeOverlay);
							// 执行刷新使生效
							mapView.refresh();
							// 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
							mapView.getController().zoomToSpan(
									routeOverlay.getLatSpanE6(),
									routeOverlay.getLonSpanE6());
							// 移动地图到终点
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

			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
				// Unlike the driving case, this path has no null checks and centres on the start
				// point.
				if (error == 0 && res != null) {
					TransitOverlay routeOverlay = new TransitOverlay(mContext,
							mapView);
					// 此处仅展示一个方案作为示例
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

			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
				if (error == 0 && res != null) {
					RouteOverlay routeOverlay = new RouteOverlay(mContext,
							mapView);
					// 此处仅展示一个方案作为示例
					routeOverlay.setData(res.getPlan(0).getRoute(0));
					// 清除其他图层
					mapView.getOverlays().clear();
					// 添加路线图层
					mapView.getOverlays().add(routeOverlay);
					// 执行刷新使生效
					mapView.refresh();
					// 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
					mapView.getController().zoomToSpan(
							routeOverlay.getLatSpanE6(),
							routeOverlay.getLonSpanE6());
					// 移动地图到起点
					mapView.getController().animateTo(res.getStart().pt);
				} else {
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT)
							.show();
				}
			}

			// POI, bus, detail, share-URL and suggestion results are accepted and ignored.
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo result, int type) {
				// A null result is ignored. The city is cached in regionCity for the reverse
				// geocode started in SearchButtonProcess.
				if (result == null || result.addressComponents == null) {
					return;
				}
				MKGeocoderAddressComponent kk = result.addressComponents;
				regionCity = kk.city;
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			/**
			 * 在此处理短串请求返回结果。
			 */
			public void onGetRGCShareUrlResult(String url, int error) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			}
		});
	}

	/**
	 * 发起路线规划搜索示例
	 */
	void SearchButtonProcess() {
		// 处理搜索按钮响应
		if (myLocationpoint != null && point != null) {
			MKPlanNode stNode = new MKPlanNode();
			stNode.pt = myLocationpoint;
			MKPlanNode enNode = new MKPlanNode();
			enNode.pt = point;
			// 实际使用中请对起点终点城市进行正确的设定
			mSearch.setDrivingPolicy(MKSearch.ECAR_TIME_FIRST);
			// The null city arguments make the search rely on the coordinates alone.
			mSearch.drivingSearch(null, stNode, null, enNode);
			if (point != null) {
				// Parses the company strings again rather than reusing point; the outer test has
				// already confirmed that point parsed, so this parse succeeds too.
				mSearch.reverseGeocode(new GeoPoint((int) (Float
						.valueOf(companyInfors.getLatitude()) * 1e6), (int) (Float
						.valueOf(companyInfors.getLongitude()) * 1e6)));
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases the map's resources; mapView can still be null if no view was ever created.
		if (mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Itemized overlay backed by mGeoList: createItem and size read the list, so items must be
	 * added to it as well as through addItem.
	 */
	class OverlayTest extends ItemizedOverlay<OverlayItem> {
		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Context mContext = null;
		PopupOverlay pop = null;
		private Button mBtn = null;
		Toast mToast = null;

		public OverlayTest(Drawable mark, MapView mapView) {
			super(mark, mapView);
		}

		/**
		 * Returning true consumes taps on a marker.
		 */
		protected boolean onTap(int i) {
			// 在此处理item点击事件
			return true;
		}

		/**
		 * Returning false after super lets map taps pass on to other handlers.
		 */
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// 在此处理MapView的点击事件
			super.onTap(pt, mMapView);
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

	private void initPopview() {
		// The pop-up is added at the top-left with no geo anchor and hidden; init later anchors it
		// to the merchant point.
		popView = mContext.getLayoutInflater().inflate(
				R.layout.activity_tabs_about_merchant_layout5_navi_fullmap, null);
		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, Gravity.LEFT | Gravity.TOP));
		View button = popView.findViewById(R.id.nav_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NaviButton();
			}
		});
		popView.setVisibility(View.GONE);
	}

	/**
	 * 打开百度地图驾车导航链接。
	 */
	public void NaviButton() {
		AppsLocalConfig.readConfig(mContext, "cache.data", "UserCity", null, 5);

		// Both points are needed. The origin, though, is rebuilt from the cached strings and the
		// destination from the company strings, not from the GeoPoints.
		if (point != null && myLocationpoint != null) {
			String lat = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", 5);
			String lon = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", 5);
			// The query names the user as origin and the merchant as destination, with
			// latitude,longitude pairs, the title as the destination name, driving mode and HTML
			// output.
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.map.baidu.com/direction?");
			sb.append("origin=latlng:");
			sb.append(lat);
			sb.append(",");
			sb.append(lon);
			sb.append("|name:我&destination=latlng:");
			sb.append(companyInfors.getLatitude());
			sb.append(",");
			sb.append(companyInfors.getLongitude());
			sb.append("|name:");
			sb.append(title);
			sb.append("&mode=driving&output=html&src=导航&region=quamerio");
			
			final String url = sb.toString();
			
			FragmentActivity mContext = this.mContext;
			NaviMapLinKFragment mSLinkFragment = new NaviMapLinKFragment();
			Bundle b = new Bundle();
			b.putSerializable("title", "商铺");
			b.putSerializable("link", url);
			mSLinkFragment.setArguments(b);
			
			// The link fragment is pushed on the navigation stack, which supplies the title and
			// link from the bundle.
			navigationFragment.pushNext(mSLinkFragment, true);
		} else {
			Toast.makeText(mContext, this.mContext.getResources().getString(R.string.navi_failue), 500).show();
		}
	}
	
	public void init() {
		// Bounds must be set before the drawable is used as a marker, or it has no size to draw.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		if (companyInfors != null && point != null) {
			if (mapView != null && mapView.getOverlays() != null) {
				// Runs on every resume, so each call adds another marker overlay to the map.
				OverlayTest myOverItemT = new OverlayTest(marker, mapView);
				// If point is null because of a coordinate parse failure, no item or pop-up is
				// placed.
				OverlayItem item = new OverlayItem(point, null, null);
				item.setMarker(marker);
				myOverItemT.mGeoList.add(item);
				myOverItemT.addItem(item);
				mapView.getOverlays().add(myOverItemT);
				mapView.refresh();
			}			

			popView.getLayoutParams();
			// Anchors the pop-up at the merchant point, centred horizontally with its bottom edge
			// 35 pixels up, so it sits above the marker.
			mapView.updateViewLayout(popView, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
					point, 0, -35, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			textView1 = (TextView) popView
					.findViewById(R.id.full_map_company_name);
			textView1.setText(companyInfors.getAddress());
			popView.setVisibility(View.VISIBLE);
			// Route planning starts only after the marker and pop-up are placed; its result later
			// clears those overlays.
			if (myLocationpoint != null && point != null) {
				SearchButtonProcess();// 获取路径信息
			}
		}
	}

	@Override
	public void onResume() {
		// Undoes onPause, which hides the map. This line assumes onCreateView has already assigned
		// mapView.
		mapView.setVisibility(View.VISIBLE);
		// 恢复地图页面
		mapView.onResume();
		super.onResume();
		// The company name is set as the title and then replaced by the title argument on the last
		// line.
		if (companyInfors != null) {
			setTitle(companyInfors.getName());
		}
		if (companyInfors != null) {
			init();
		}
		setTitle(title);

	}

	@Override
	public void onPause() {
		if (mapView != null) {
			// The map is hidden and paused before the superclass pauses, the reverse of the order
			// in onResume.
			mapView.setVisibility(View.GONE);
			mapView.onPause();
		}
		super.onPause();
	}
}
