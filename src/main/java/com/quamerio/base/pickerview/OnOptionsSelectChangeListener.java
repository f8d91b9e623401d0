/*
 * Callback receiving three int option values whenever the selection changes.
 */
package com.quamerio.base.pickerview;

/**
 * 切换时接口回调
 *
 */
public interface OnOptionsSelectChangeListener {
	void onOptionsSelectChanged(int options1, int option2, int options3);
}
