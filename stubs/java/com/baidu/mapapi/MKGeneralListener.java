// Stand-in for MKGeneralListener of the Baidu map SDK, which no package registry serves.
// The map manager reports network and key-permission states through it.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
