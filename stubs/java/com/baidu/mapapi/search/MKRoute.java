// Stand-in for MKRoute of the Baidu map SDK, which no package registry serves.
// One route of a plan. With no road data here a route runs straight from the request's start
// point to its end point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {

	private final GeoPoint mStart;
	private final GeoPoint mEnd;

	MKRoute(GeoPoint start, GeoPoint end) {
		this.mStart = start;
		this.mEnd = end;
	}

	public GeoPoint getStart() {
		return mStart;
	}

	public GeoPoint getEnd() {
		return mEnd;
	}
}
