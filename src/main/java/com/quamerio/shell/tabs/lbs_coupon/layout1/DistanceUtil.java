/*
 * Computes distances in metres between two points. GetDistance applies the haversine formula to
 * GeoPoint coordinates on a sphere of radius 6378137 m, while getDistance delegates to Android's
 * Location.distanceBetween.
 */
package com.quamerio.shell.tabs.lbs_coupon.layout1;

import android.location.Location;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Returns estimated geographical distances
 */
public class DistanceUtil {
    private static final double EARTH_RADIUS = 6378137.0;
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 根据两点的经纬度坐标，计算两点间距离，单位为米
     * 
     * @param p1LL
     * @param p2LL
     */
    public static double GetDistance(GeoPoint p1LL, GeoPoint p2LL) {
        // GeoPoint stores coordinates in microdegrees
        double radLat1 = rad(p1LL.getLatitudeE6() / 1E6);
        double radLat2 = rad(p2LL.getLatitudeE6() / 1E6);
        double a = radLat1 - radLat2;
        double b = rad(p1LL.getLongitudeE6() / 1E6) - rad(p2LL.getLongitudeE6() / 1E6);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places: 123.456789 becomes 1234567.89, rounds to 1234568, and
        // divides back to 123.4568.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }
    
	public static double getDistance(double startLat, double startLng,
			double endLat, double endLng) {

		float[] results = new float[1];
		// Casting truncates, so a coordinate such as 0.7 counts as zero here and the method
		// returns 0 without measuring.
		if((int)startLat == 0 || (int)startLng == 0 || (int)startLat == 0 || (int)endLng == 0){
			results[0] = 0;
		}else{
			Location.distanceBetween(startLat, startLng, endLat, endLng, results);
		}
		
		return results[0];
	}
}
