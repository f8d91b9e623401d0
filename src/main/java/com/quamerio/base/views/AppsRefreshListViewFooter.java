/*
 * Builds a footer row in code: a centered horizontal strip holding a small spinner and a hint
 * text, whose text and spinner follow a three-value state. A list drives it by calling setState as
 * the user pulls or loads, and by growing or shrinking the strip's bottom margin with
 * setBottomMargin while pulling. The hint for the normal state is stored apart, so it comes back
 * whenever the state returns to normal.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

/**
 * The load-more row under a list: a hint text and a spinner. Pulling it up past the list's end
 * is shown as a bottom margin under the content.
 */
public class AppsRefreshListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private LinearLayout mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	private String mNormalText;
	/**
	 * Starts in normal, which matches the hidden spinner and the normal text that initView sets.
	 */
	private int mState = STATE_NORMAL;

	public AppsRefreshListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public AppsRefreshListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// 10 dp in pixels, used for the strip's padding and for the gap after the spinner; at
		// density 2.0 this is 20 px.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

		mContentView = new LinearLayout(context);
		mContentView.setOrientation(LinearLayout.HORIZONTAL);
		mContentView.setGravity(Gravity.CENTER);
		mContentView.setPadding(padding, padding, padding, padding);
		// The pull margin lives in these LinearLayout params, which is why getBottomMargin and
		// setBottomMargin can cast them to that type.
		addView(mContentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		barParams.rightMargin = padding;
		mContentView.addView(mProgressBar, barParams);

		mHintView = new TextView(context);
		mHintView.setGravity(Gravity.CENTER);
		mNormalText = context.getResources().getString(R.string.app_list_footer_more);
		mHintView.setText(mNormalText);
		mContentView.addView(mHintView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The text shown while nothing loads, e.g. "more" or "last page".
	 */
	public void setText(String text) {
		mNormalText = text;
		// In loading or ready state the new text is only stored, and it appears once setState goes
		// back to normal.
		if (mState == STATE_NORMAL) {
			mHintView.setText(text);
		}
	}

	public void setTextColor(int color) {
		mHintView.setTextColor(color);
	}

	public int getState() {
		return mState;
	}

	/**
	 * Any value other than loading or ready takes the normal branch, although mState keeps the
	 * value exactly as given.
	 */
	public void setState(int state) {
		mState = state;
		if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.app_list_footer_loading);
		} else if (state == STATE_READY) {
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText(R.string.app_list_footer_hint_ready);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText(mNormalText);
		}
	}

	public int getBottomMargin() {
		return ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).bottomMargin;
	}

	public void setBottomMargin(int height) {
		// A negative pull distance, e.g. -30, becomes 0, so the margin never goes below zero.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		// Setting the params again is what makes the view lay out with the new margin.
		mContentView.setLayoutParams(lp);
	}

	/**
	 * Hidden, the row takes no height at all.
	 */
	public void hide() {
		mContentView.setVisibility(View.GONE);
	}

	public void show() {
		mContentView.setVisibility(View.VISIBLE);
	}
}
