/*
 * Keeps a current device location using the Baidu location SDK and turns each fix into a stored
 * city name. The first onStart builds the map manager, a location client that scans every 15
 * seconds with GPS in bd09ll coordinates, and an MKSearch bound to that manager. Each fix reaches
 * MyLocationListenner, which stores latitude and longitude in AppsLocation, two SharedPreferences
 * files and the cache.data config, then asks mSearch to reverse-geocode the point.
 * MyMKSearchListener saves the city from that result. onDestroy stops the client and tears down
 * the map manager, and the binder hands bound clients this service instance.
 */
package com.quamerio.shell.xmappoldx;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quamerio.base.AppsLocation;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;

public class AppsLocationService extends Service {

	/**
	 * Returned to every bound client; its getService gives callers direct access to this instance,
	 * including the public locationListener.
	 */
	private IDBinder binder = new IDBinder();

	private final static String TAG = "AppsLocationService";
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	public MyLocationListenner locationListener = new MyLocationListenner();

	/**
	 * Stays null until the first onStart, and its non-null value marks that setup already ran, so
	 * mLocClient and mSearch are also set whenever it is set.
	 */
	private BMapManager mMapManager = null;
	LocationClient mLocClient;
	private MKSearch mSearch;
	private MyMKSearchListener mMyMKSearchListener; 

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	public class IDBinder extends Binder {
		AppsLocationService getService() {
			return AppsLocationService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Setup happens here rather than in onCreate; later startService calls reuse the existing map
		// manager, location client and search and only ask for a fresh fix.
		if (mMapManager != null) {
			mLocClient.requestLocation();
			return;
		}
		mMapManager = new BMapManager(getApplication());
		// 初始化地图SDK管理者
		mMapManager.init(mMapKey, new AppsGeneralListener());
		mMapManager.start();
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Scan span in milliseconds: 15000 asks the client for a periodic fix about every 15
		// seconds, each one delivered to locationListener.
		option.setScanSpan(15000);

		mLocClient.setLocOption(option);
		mLocClient.start();

		// Asks for a fix now on top of the periodic scans.
		mLocClient.requestLocation();

		mMyMKSearchListener = new MyMKSearchListener();

		// Initialized against the started map manager; its reverse-geocode results arrive at
		// mMyMKSearchListener.onGetAddrResult.
		mSearch = new MKSearch();
		mSearch.init(mMapManager, mMyMKSearchListener);
	}

	private boolean checkPermissionGranted(String permission) {
		// Checks against this process's own pid and uid, so the result says whether this app holds
		// the permission.
		int check = checkPermission(permission, android.os.Process.myPid(),
				android.os.Process.myUid());
		return (check == PackageManager.PERMISSION_GRANTED);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// The null checks cover a service destroyed before onStart ever ran setup.
		if (mLocClient != null){
			mLocClient.stop();
		}
		if (mMapManager != null) {
			mMapManager.stop();
			mMapManager.stop();
			mMapManager.destroy();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		AppsLog.e(TAG, "start onUnbind~~~");
		return super.onUnbind(intent);
	}

	/**
	 * Receives map manager state; only the permission callback acts, showing a long toast when it
	 * reports code 300.
	 */
	class AppsGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {

			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(AppsLocationService.this.getApplicationContext(),
						"请在BMapApiDemoApp.java文件输入正确的授权Key",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is dropped without touching any stored location.
			if (location == null)
				return;

			// Coordinates are stored as decimal strings made by concatenation, so 39.915 becomes
			// "39.915".
			AppsLocation.defaultLocation().setUserLocation("" + location.getLatitude(), "" + location.getLongitude());

			// Latitude and longitude go to two separate preference files, Location under key lat
			// and Longitude under key lon, so readers must open the matching file for each.
			SharedPreferences spIsLocation = getApplicationContext()
					.getSharedPreferences("Location", Context.MODE_PRIVATE);

			SharedPreferences spIsLocation1 = getApplicationContext()
					.getSharedPreferences("Longitude", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = spIsLocation.edit();
			editor.putString("lat", "" + location.getLatitude());
			editor.apply();

			SharedPreferences.Editor editor1 = spIsLocation1.edit();
			editor1.putString("lon", "" + location.getLongitude());
			editor1.apply();
		
			// A further copy of the same coordinates for code that reads the cache.data config
			// instead of the preference files.
			AppsLocalConfig.saveConfig(getApplicationContext(), "cache.data", 
					"UserLocationLatitude", "" + location.getLatitude(), 5, true);
			AppsLocalConfig.saveConfig(getApplicationContext(), "cache.data", 
					"UserLocationLongitude", "" + location.getLongitude(), 5, true);

			// GeoPoint takes integer microdegrees: a latitude of 39.915 times 1E6 gives 39915000,
			// and the cast drops any digits past the sixth decimal.
			mSearch.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6)));
		}

		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			}

		}
	}

	public class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// 获取地址结果解析
			if (result == null) {
				return;
			}
			MKGeocoderAddressComponent addr = result.addressComponents;
			String city  = addr.city;
			// A null or empty city leaves any previously saved UserCity unchanged.
			if (!TextUtils.isEmpty(city)) {
				AppsLocalConfig.saveConfig(getApplicationContext(), "cache.data", 
						"UserCity", city, 5, true);
			}
		}

		/**
		 * This and the remaining search callbacks do nothing because the service only issues
		 * reverse-geocode requests.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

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
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}
	}
}
