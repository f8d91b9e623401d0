/*
 * Callback receiving the newly selected Date whenever the selection changes.
 */
package com.quamerio.base.pickerview;

import java.util.Date;

public interface OnTimeSelectChangeListener {
	void onTimeSelectChanged(Date date);
}
