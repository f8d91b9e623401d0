/*
 * Puts a ScrollView, built with the same attributes, into the pull-to-refresh layout. It reports
 * ready for a pull only at scroll 0, so a drag down from any lower position scrolls the content
 * instead.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView: the page's content is added to getRefreshableView().
 */
public class AppsPullToRefreshScrollView extends AppsPullToRefreshBase<ScrollView> {

	public AppsPullToRefreshScrollView(Context context) {
		super(context);
	}

	public AppsPullToRefreshScrollView(Context context, int mode) {
		super(context, mode);
	}

	public AppsPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return refreshableView.getScrollY() == 0;
	}
}
