/*
 * Holds one process-wide position as a pair of texts, overwritten as a whole by setUserLocation.
 */
package com.quamerio.base;

/**
 * The user's last known position, as the location service reports it (latitude and longitude as
 * text).
 */
public class AppsLocation {
	private static AppsLocation instance;
	private String latitude;
	private String longitude;

	private AppsLocation() {
	}

	/**
	 * Synchronized so that two threads asking at once cannot create two instances; the first call
	 * makes it.
	 */
	public static synchronized AppsLocation defaultLocation() {
		if (instance == null) {
			instance = new AppsLocation();
		}
		return instance;
	}

	public void setUserLocation(String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
