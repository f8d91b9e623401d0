/*
 * Callback pair: one receives the chosen Date and a View, the other a cancel.
 */
package com.quamerio.base.pickerview;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
	void onTimeSelect(Date date, View v);

	void onTimeCancel();
}
