/*
 * A GridView measured at the full height of its content, so an outer list or scroller does the
 * scrolling instead of the grid.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that follows the height of its content: it measures all its rows, so it can sit inside
 * a list or a scroll view (the product attribute values, two a row).
 */
public class AppsFollowListView extends GridView {

	public AppsFollowListView(Context context) {
		super(context);
		// Only this constructor sets two columns; when inflated, the grid takes numColumns from
		// its layout attributes.
		setNumColumns(2);
	}

	public AppsFollowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppsFollowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large size lets the grid measure every row. Shifting right
		// by 2 keeps the size within the 30 bits a MeasureSpec has for it, since the top two bits
		// hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
