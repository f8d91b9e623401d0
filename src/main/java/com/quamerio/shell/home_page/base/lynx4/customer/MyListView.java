/*
 * Overrides measuring so the list always reports the full height of all its rows.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that InfomationView puts inside the home page's own scrolling list: it is as tall as all
 * its rows, so the page scrolls and not the list.
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can hold (the top two bits carry the mode, hence >>
		// 2) lets ListView measure every row and take their sum.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
