// Stand-in for BDLocationListener of the Baidu location SDK, which no package registry serves.
// LocationClient reports each position to the listeners registered with it.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
