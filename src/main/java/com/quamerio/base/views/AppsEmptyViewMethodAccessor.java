package com.quamerio.base.views;

import android.view.View;

/**
 * Implementations switch between a content view and an empty-state view.
 */
public interface AppsEmptyViewMethodAccessor {
	
	/**
	 * Checks the Views for visibility and null
	 * 
	 * @param visibleView
	 */
	public void setEmptyView(View visibleView);

	/**
	 * Shows the visible view and hides the other
	 * 
	 * @param visibleView
	 * 			  The View to be shown 
	 */
	public void setEmptyViewInternal(View visibleView);

}
