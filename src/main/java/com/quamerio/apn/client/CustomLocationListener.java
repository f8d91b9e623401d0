/*
 * Location listener that also takes a submitted coordinate pair and reports whether one was
 * submitted.
 */
package com.quamerio.apn.client;

import android.location.LocationListener;

public interface CustomLocationListener  extends LocationListener{
	void submit (double longitude, double altiricator);
	boolean isSubmitted ();

}
