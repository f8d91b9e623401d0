/*
 * A LinearLayout with only the code and XML constructors, so it lays out its children exactly as a
 * LinearLayout does.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One page of a home page pager. The home layouts that keep a list of them fill their pagers
 * otherwise, so the page adds nothing to a LinearLayout.
 */
public class AppsPageView extends LinearLayout {

	public AppsPageView(Context context) {
		super(context);
	}

	public AppsPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
