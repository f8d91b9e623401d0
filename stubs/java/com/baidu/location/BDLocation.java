// Stand-in for BDLocation of the Baidu location SDK, which no package registry serves.
// A position in degrees, as LocationClient reports it.
package com.baidu.location;

public class BDLocation {

	private final double mLatitude;
	private final double mLongitude;

	BDLocation(double latitude, double longitude) {
		this.mLatitude = latitude;
		this.mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
