package com.quamerio.base.pickerview;

import android.view.View;

/**
 * 选择时接口回调
 *
 */
public interface OnOptionsSelectListener {
	/**
	 * Receives the three chosen indexes and the view that confirmed them.
	 */
	void onOptionsSelect(int options1, int option2, int options3, View v);

	// add cancel select listener
	void onOptionsCancel();
}
