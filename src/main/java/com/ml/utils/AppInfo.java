/*
 * A mutable holder: getStores returns the list itself, so a caller's changes to that list change
 * this AppInfo.
 */
package com.ml.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Download info of an app: the stores it can be had from, in the order they were added.
 */
public class AppInfo {

	private List<AppStore> stores = new ArrayList<AppStore>();

	public void addStore(AppStore store) {
		stores.add(store);
	}

	public List<AppStore> getStores() {
		return stores;
	}
}
