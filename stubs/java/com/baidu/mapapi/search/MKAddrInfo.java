// Stand-in for MKAddrInfo of the Baidu map SDK, which no package registry serves.
// The answer to a reverse geocode: the address parts of the point asked for.
package com.baidu.mapapi.search;

public class MKAddrInfo {

	public MKGeocoderAddressComponent addressComponents;
}
