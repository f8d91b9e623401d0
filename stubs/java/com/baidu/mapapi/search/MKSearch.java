// Stand-in for MKSearch of the Baidu map SDK, which no package registry serves.
// There is no map service here. Each request is answered later on the main thread through the
// listener given to init, with a result built from the request's own points:
// - drivingSearch: one plan with one straight route from the start point to the end point;
// - reverseGeocode: an address whose parts are unknown (empty), as no place names are held here;
//   the system property "baidu.geocode.city" (unset by default) names the city to answer with.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	public static final int ECAR_TIME_FIRST = 0;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.mListener = listener;
		return true;
	}

	/** The routes here are straight lines, so the policy changes nothing. */
	public int setDrivingPolicy(int policy) {
		return 0;
	}

	/** Returns 0 when the request is taken, -1 when a point is missing (nothing is answered). */
	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return -1;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetDrivingRouteResult(new MKDrivingRouteResult(start, end), 0);
				}
			}
		});
		return 0;
	}

	/** Returns 0 when the request is taken, -1 without a point (nothing is answered). */
	public int reverseGeocode(GeoPoint point) {
		if (point == null) {
			return -1;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					MKAddrInfo info = new MKAddrInfo();
					info.addressComponents = new MKGeocoderAddressComponent();
					info.addressComponents.city = System.getProperty("baidu.geocode.city", "");
					mListener.onGetAddrResult(info, 0);
				}
			}
		});
		return 0;
	}
}
