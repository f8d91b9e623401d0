/*
 * Only passes its constructors on to LinearLayout. The constructor that takes an AttributeSet lets
 * the view be used from a layout XML file.
 */
package com.quamerio.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the app's own composite views: a LinearLayout that its subclasses fill.
 */
public class AppsBaseView extends LinearLayout {

	public AppsBaseView(Context context) {
		super(context);
	}

	public AppsBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
