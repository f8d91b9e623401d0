// Stand-in for MKGeocoderAddressComponent of the Baidu map SDK, which no package registry serves.
// The parts of an address found for a point; only the city is read by the app.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {

	public String city;
}
