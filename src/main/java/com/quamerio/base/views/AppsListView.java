/*
 * A ListView subclass that adds no behaviour; its three constructors pass straight to ListView for
 * use from code or from XML inflation.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AppsListView extends ListView {

	public AppsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppsListView(Context context) {
		super(context);
	}
}
