/*
 * A ViewPager that reports each touch phase to a registered listener and tells taps from swipes by
 * net horizontal travel. On touch down it stops ancestors from intercepting, and during moves it
 * lets them take over once the gesture detector judges the drag vertical. Every event then still
 * goes to ViewPager's own handling.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.quamerio.base.utilities.AppsLog;

public class LynxHomeViewPage extends ViewPager {

	private ViewGroup ParentView;

	private LynxHomeViewPageListener mLynxHomeViewPageListener;

	/**
	 * Largest net horizontal travel, in raw pixels, that still counts as a tap on release.
	 */
	public static final int MOVE_LIMIT = 10;

	/**
	 * Reset on each down; moves add to it, and up reads it.
	 */
	float moveTotal = 0.0f;
	float currentX = 0.0f;
	float previousX = 0.0f;

	public LynxHomeViewPage(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(new HScrollDetector());
	}

	public LynxHomeViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new HScrollDetector());

	}

	/** Fed by onTouchEvent: true for a mostly vertical scroll, which the pager leaves to its parents. */
	class HScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// Ties count as vertical, and before the touch slop is passed the detector reports
			// false, so the ancestor stays blocked.
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				return false;
			}
			return true;
		}

	}

	private GestureDetector mGestureDetector;

	public interface LynxHomeViewPageListener {
		public void onTouchEventACTION_ACTION_Click();

		public void onTouchEventACTION_DOWN();

		public void onTouchEventACTION_ACTION_UP();

		public void onTouchEventACTION_ACTION_MOVE();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This expects at least three ancestors above the pager.
		ParentView = (ViewGroup) (this.getParent().getParent().getParent());
		boolean vertical = mGestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The listener is called without a null check here, on up and on cancel, so it must be
			// set before any touch arrives.
			ParentView.requestDisallowInterceptTouchEvent(true);
			mLynxHomeViewPageListener.onTouchEventACTION_DOWN();
			moveTotal = 0;
			currentX = ev.getRawX();
			previousX = ev.getRawX();
			break;

		case MotionEvent.ACTION_UP:
			// 允许父布局拦截事件
			ParentView.requestDisallowInterceptTouchEvent(false);
			AppsLog.i("ACTION_UP-moveTotal", moveTotal + "");
			// Travel is net, not total: from x=100, moves to 104 and then 97 give 4 − 7 = −3, so
			// the release counts as a tap. A 30-pixel drag that returns to its start also counts
			// as a tap.
			if (Math.abs(moveTotal) <= MOVE_LIMIT) {
				mLynxHomeViewPageListener.onTouchEventACTION_ACTION_Click();
			} else {
				mLynxHomeViewPageListener.onTouchEventACTION_ACTION_UP();
			}
			moveTotal = 0;
			break;
		case MotionEvent.ACTION_MOVE: {
			// 不允许父容器拦截事件, unless the drag is vertical: the list takes it and this pager gets a cancel
			ParentView.requestDisallowInterceptTouchEvent(!vertical);
			currentX = ev.getRawX();
			moveTotal += (currentX - previousX);
			previousX = currentX;
			if (mLynxHomeViewPageListener != null)
				mLynxHomeViewPageListener.onTouchEventACTION_ACTION_MOVE();
		}
			break;
		case MotionEvent.ACTION_CANCEL:
			// 允许父布局拦截事件
			ParentView.requestDisallowInterceptTouchEvent(false);
			mLynxHomeViewPageListener.onTouchEventACTION_ACTION_UP();
			break;
		}
		try {
			// An exception from ViewPager's own handling is printed, and the event is reported as
			// unhandled.
			return super.onTouchEvent(ev);
		} catch (Exception e) {

			e.printStackTrace();
			return false;

		}
	}

	public void SetLynxHomeViewPageListener(
			LynxHomeViewPageListener myAppsHomeViewPageListener) {
		mLynxHomeViewPageListener = myAppsHomeViewPageListener;
	}
}
