/*
 * A ViewPager that watches its own touch stream to tell taps from drags and reports both to a
 * single listener. In the intercept pass, ACTION_MOVE adds up horizontal raw-X travel into
 * moveTotal, and ACTION_UP counts as a click when that total is within MOVE_LIMIT pixels.
 * onTouchEvent reports ACTION_UP separately once the pager is handling the touches itself. The
 * listener must be set through SetAppsHomeViewPageListener before any touch arrives, because every
 * callback is called without a null check.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AppsHomeViewPage extends ViewPager {
	
	private AppsHomeViewPageListener mAppsHomeViewPageListener;
	
	/**
	 * Signed net horizontal travel since the last ACTION_DOWN, in raw screen pixels; a drag right
	 * by 30 then left by 25 leaves 5, which still counts as a click.
	 */
	float moveTotal = 0.0f;
	public static final int MOVE_LIMIT = 10;
	float currentX = 0;
	float previousX = 0;
	private boolean isScroll = true;
	public interface AppsHomeViewPageListener {
		 void onTouchEventACTION_DOWN();
		 void onTouchEventACTION_ACTION_UP();
		 void onTouchEventACTION_ACTION_MOVE();
		 void onTouchEventACTION_ACTION_Click();
	}
	public AppsHomeViewPage(Context context) {
		super(context);
	}

	public AppsHomeViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoParentViewScroll(boolean isScroll){
		this.isScroll = isScroll;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The action is not masked, so pointer events from extra fingers match none of these cases
		// and are ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveTotal = 0;
			currentX = event.getRawX();
			previousX = event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			// Net travel in either direction is compared, so a total of -8 with the limit of 10 is
			// still reported as a click.
			if(Math.abs(moveTotal) <=MOVE_LIMIT) {
				mAppsHomeViewPageListener.onTouchEventACTION_ACTION_Click();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getRawX();
			moveTotal += currentX - previousX;
			previousX = currentX;
			mAppsHomeViewPageListener.onTouchEventACTION_ACTION_MOVE();
			break;
		}
		// Deferring to the pager keeps its own drag detection; once it intercepts, later events of
		// the gesture go to onTouchEvent and no longer pass through here.
		return super.onInterceptTouchEvent(event);
			
	}
	public boolean onTouchEvent(MotionEvent event) { 
	   switch (event.getAction()){
	      case MotionEvent.ACTION_UP:
	    	  // Fires for the up event of a gesture the pager has taken over, or one that reached
	    	  // its own touch handling.
	    	  mAppsHomeViewPageListener.onTouchEventACTION_ACTION_UP();
	    	  break;
	    	  
	   }
	   return super.onTouchEvent(event);
	}
	public void SetAppsHomeViewPageListener(AppsHomeViewPageListener myAppsHomeViewPageListener){
		mAppsHomeViewPageListener = myAppsHomeViewPageListener;
	}

	
}
