// Stand-in for the loading row of handmark's pull-to-refresh library, which no package registry
// serves. The row shown above (or below) the list while it is pulled or refreshing: a spinner and
// a line of text.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {

	private final boolean mHeader;
	private final ProgressBar mProgress;
	private final TextView mText;

	LoadingLayout(Context context, boolean header) {
		super(context);
		this.mHeader = header;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mText = new TextView(context);
		mText.setPadding(pad, 0, 0, 0);
		addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		reset();
	}

	public void refreshing() {
		mProgress.setVisibility(View.VISIBLE);
		mText.setText("正在加载...");
	}

	void releaseToRefresh() {
		mProgress.setVisibility(View.GONE);
		mText.setText(mHeader ? "松开刷新" : "松开加载更多");
	}

	void reset() {
		mProgress.setVisibility(View.GONE);
		mText.setText(mHeader ? "下拉刷新" : "上拉加载更多");
	}
}
