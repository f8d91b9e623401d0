/*
 * Argument-free callback invoked when the selected time changes.
 */
package com.quamerio.base.pickerview;

/**
 * 回传时间的接口
 *
 */
public interface ISelectTimeCallback {
	void onTimeSelectChanged();
}
