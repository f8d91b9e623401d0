// Stand-in for BMapManager of the Baidu map SDK, which no package registry serves.
// There is no map engine here: init accepts any key and reports no error to the listener;
// start, stop and destroy have nothing to run.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/**
	 * This stub never calls the listener, whereas the real manager reports its key check through
	 * onGetPermissionState.
	 */
	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
