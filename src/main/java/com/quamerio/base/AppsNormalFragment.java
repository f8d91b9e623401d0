/*
 * Child fragment that uses the root fragment's hosting activity and that root as its navigation
 * parent. It takes its fragment manager from the activity when an activity is present.
 */
package com.quamerio.base;

public class AppsNormalFragment extends AppsFragment {

    public AppsNormalFragment() {
    }

    public AppsNormalFragment(AppsRootFragment rootFragment, int containerId1) {
        super(rootFragment.currentFragmentActivity,containerId1);
        navigationFragment = rootFragment;
        currentFragmentActivity = rootFragment.currentFragmentActivity;
        if (currentFragmentActivity != null) {
        	 manager = currentFragmentActivity.getSupportFragmentManager();
        }
    }
}
