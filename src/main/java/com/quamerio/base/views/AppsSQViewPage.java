/*
 * A ViewPager that sums the signed vertical raw-screen movement of a gesture and claims the whole
 * event on release when the net downward drag exceeds MOVE_LIMIT. Otherwise ViewPager's own
 * intercept decision stands.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPager (Y轴累计移动超过MOVE_LIMIT时在抬起时拦截触摸事件)
 */

public class AppsSQViewPage extends ViewPager {
    /**
     * Measured in raw screen pixels along Y.
     */
    public static final int MOVE_LIMIT = 10;
    
    public AppsSQViewPage(Context context) {
        super(context);
    }
   
    
    public AppsSQViewPage(Context context,AttributeSet attrs){
        super(context, attrs);
    }
    
    float moveTotal = 0;
    float currentY = 0;
    float previousY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            moveTotal = 0;
            currentY = event.getRawY();
            previousY = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            currentY = event.getRawY();
            // The total is signed, so moving up subtracts. Moving down 25 then up 10 gives 15,
            // which is over 10 and intercepts, while moving up 30 gives -30 and does not.
            moveTotal = moveTotal + (currentY - previousY);
            previousY = currentY;
            break;
        case MotionEvent.ACTION_UP:
            // Only a downward net total counts; the check happens solely at ACTION_UP.
            if (moveTotal > MOVE_LIMIT)
                return true;
            break;

        default:
            break;
        }
       return super.onInterceptTouchEvent(event);
    }   

}
