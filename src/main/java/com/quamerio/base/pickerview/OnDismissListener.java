/*
 * Callback given a single untyped Object when a dismissal happens.
 */
package com.quamerio.base.pickerview;

/**
 * 关闭dialog时回调接口
 *
 */
public interface OnDismissListener {
	void onDismiss(Object o);
}
