/*
 * A scroll view that declines to take over touches landing on one chosen visible view, so that
 * view keeps its own gestures; with no view set, or with the view not visible, it scrolls as
 * usual.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view of the scratch-card page. A touch that starts on the ignored view is left to the
 * views below it (the scratch area), so scratching does not scroll the page.
 */
public class EraseScrollView extends ScrollView {

	private View mIgnoreView;

	public EraseScrollView(Context context) {
		super(context);
	}

	public EraseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EraseScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIgnoreView(View view) {
		mIgnoreView = view;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mIgnoreView != null && mIgnoreView.getVisibility() == View.VISIBLE) {
			Rect rect = new Rect();
			mIgnoreView.getGlobalVisibleRect(rect);
			// Raw screen coordinates are tested against the view's global visible rect, and
			// returning false leaves this event to the children.
			if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
