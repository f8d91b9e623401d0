// Stand-in for LocationClientOption of the Baidu location SDK, which no package registry serves.
// Of the options the app sets only the scan span matters here (how often a position is reported);
// there is no GPS and one coordinate type.
package com.baidu.location;

public class LocationClientOption {

	int mScanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.mScanSpan = scanSpan;
	}
}
