// Stand-in for OverlayItem of the Baidu map SDK, which no package registry serves.
// One marker on the map: its point and, when set, its own marker drawable.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

	private final GeoPoint mPoint;
	private Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.mPoint = point;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public void setMarker(Drawable marker) {
		this.mMarker = marker;
	}

	Drawable getMarker() {
		return mMarker;
	}
}
