/*
 * Root fragment for the More list, made either by the system or by an activity that names the
 * container it fills.
 */
package com.quamerio.base;

import android.annotation.SuppressLint;

/**
 * The More list: the tabs that have no place on the home page or the tab bar. It is its own
 * navigation host; the tabs it opens are pushed with pushMore.
 */
@SuppressLint("ValidFragment")
public class AppsMoreFragment extends AppsRootFragment {

	/**
	 * Public and empty so the system can recreate the fragment when it restores state.
	 */
	public AppsMoreFragment() {
	}

	public AppsMoreFragment(AppsFragmentActivity activity, int containerId) {
		super(activity, containerId);
	}

	/**
	 * Opens the listed tab with this id: shouldDirect opens it anew, otherwise a tab opened before
	 * comes back; the More layouts say how.
	 */
	public void sendDirect(String tabID, boolean shouldDirect) {
	}
}
