// Stand-in for RouteOverlay of the Baidu map SDK, which no package registry serves.
// Holds one route and draws it as a line from its start to its end; its spans are those of the
// route's two ends.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {

	private MKRoute mRoute;

	public RouteOverlay(Context context, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.mRoute = route;
	}

	public int getLatSpanE6() {
		if (mRoute == null) {
			return 0;
		}
		return Math.abs(mRoute.getStart().getLatitudeE6() - mRoute.getEnd().getLatitudeE6());
	}

	public int getLonSpanE6() {
		if (mRoute == null) {
			return 0;
		}
		return Math.abs(mRoute.getStart().getLongitudeE6() - mRoute.getEnd().getLongitudeE6());
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (mRoute != null) {
			mapView.drawLine(canvas, mRoute.getStart(), mRoute.getEnd());
		}
	}
}
