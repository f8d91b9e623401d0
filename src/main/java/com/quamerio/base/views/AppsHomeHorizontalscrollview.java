/*
 * A horizontal scroll view that reports touch phases to a single listener. It decides whether a
 * gesture is a tap by summing finger travel along X while events pass on their way to its
 * children, and leaves the scrolling itself to the superclass.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 横向的滑动控件
 * */
public class AppsHomeHorizontalscrollview extends HorizontalScrollView {

	/**
	 * Measured in raw pixels, not dp, since moveTotal is built from getRawX values.
	 */
	public static final int MOVE_LIMIT = 10;
	/**
	 * Signed net travel, so moving 30px left and then 30px right totals 0 and still counts as a
	 * click on release.
	 */
	float moveTotal = 0;
	float currentX = 0;
	float previousX = 0;

	public AppsHomeHorizontalscrollview(Context context) {
		super(context);
	}

	public AppsHomeHorizontalscrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// 手指按下,请空移动参数
		case MotionEvent.ACTION_DOWN:
			moveTotal = 0;
			currentX = event.getRawX();
			previousX = event.getRawX();
			if (mAppsHomeViewPageListener != null) {
				mAppsHomeViewPageListener.onTouchEventACTION_DOWN();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			currentX = event.getRawX();
			// 累计X方向的滑动距离
			moveTotal += currentX - previousX;
			previousX = currentX;
			if (mAppsHomeViewPageListener != null) {
				mAppsHomeViewPageListener.onTouchEventACTION_ACTION_MOVE();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mAppsHomeViewPageListener != null) {
				mAppsHomeViewPageListener.onTouchEventACTION_ACTION_UP();
			}
			break;
		case MotionEvent.ACTION_UP:
			// The check uses the absolute travel, so a long swipe in either direction is not a click.
			if (Math.abs(moveTotal) <= MOVE_LIMIT && mAppsHomeViewPageListener != null) {
				mAppsHomeViewPageListener.onTouchEventACTION_ACTION_Click();
			}
			break;
		}
		// Returning the superclass result keeps the normal rules for when scrolling takes over.
		// Once this view intercepts, later events go to onTouchEvent instead, so ACTION_UP no
		// longer reaches the click check here.
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (mAppsHomeViewPageListener != null) {
				mAppsHomeViewPageListener.onTouchEventACTION_ACTION_UP();
			}
			break;
		}
		}

		return super.onTouchEvent(ev);
	}

	public interface AppsHomeHorizontalscrollviewListener {
		void onTouchEventACTION_DOWN();

		void onTouchEventACTION_ACTION_MOVE();

		void onTouchEventACTION_ACTION_Click();

		void onTouchEventACTION_ACTION_UP();
	}

	/**
	 * Null until set; every callback site checks for null first.
	 */
	private AppsHomeHorizontalscrollviewListener mAppsHomeViewPageListener;

	public void SetAppsHomeHorizontalscrollviewListener(
			AppsHomeHorizontalscrollviewListener myHorizontalscrollViewPageListener) {
		this.mAppsHomeViewPageListener = myHorizontalscrollViewPageListener;
	}
}
