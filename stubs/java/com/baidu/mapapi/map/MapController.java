// Stand-in for MapController of the Baidu map SDK, which no package registry serves.
// Sets the centre and zoom of its MapView (without animation) and the view's gesture switches.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		this.mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mMapView.setCenter(point);
	}

	public void animateTo(GeoPoint point) {
		mMapView.setCenter(point);
	}

	public void setZoom(float zoom) {
		mMapView.setZoom(zoom);
	}

	/** Takes the largest zoom level at which both spans fit in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mMapView.zoomToSpan(latSpanE6, lonSpanE6);
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		mMapView.mZoomGesturesEnabled = enabled;
	}

	public void enableClick(boolean enabled) {
		mMapView.mClickEnabled = enabled;
	}
}
