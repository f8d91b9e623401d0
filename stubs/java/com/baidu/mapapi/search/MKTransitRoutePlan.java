// Stand-in for MKTransitRoutePlan of the Baidu map SDK, which no package registry serves.
// A transit plan; with no transit data here it runs straight from the request's start point to
// its end point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKTransitRoutePlan {

	private final GeoPoint mStart;
	private final GeoPoint mEnd;

	MKTransitRoutePlan(GeoPoint start, GeoPoint end) {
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
