// Stand-in for the Overlay base of the Baidu map SDK, which no package registry serves.
// The common type of what MapView.getOverlays() holds; each kind draws itself on the plain map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	void draw(Canvas canvas, MapView mapView) {
	}
}
