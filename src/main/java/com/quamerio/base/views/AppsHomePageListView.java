/*
 * Adds no behaviour to ListView; its three constructors let it be built in code or inflated from
 * XML, with or without a style.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a home page (tab entries under a header of pictures): a plain ListView.
 */
public class AppsHomePageListView extends ListView {

	public AppsHomePageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppsHomePageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppsHomePageListView(Context context) {
		super(context);
	}
}
