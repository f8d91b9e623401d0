/*
 * A ScrollView that intercepts a gesture only while it moves mainly vertically, so mostly
 * horizontal swipes reach its children. The canScroll flag latches: once one scroll step is more
 * horizontal than vertical, it stays false until ACTION_UP resets it.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class AppsViewPagerScrollView extends ScrollView {

    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
    private boolean canScroll = true;
    View.OnTouchListener mGestureListener;
    private AppsViewPagerScrollViewListener listener;

    public AppsViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 如果手指抬起来,要恢复到默认状态
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            canScroll = true;
        }
        // All three conditions must hold: ScrollView wants the event, the detector's last onScroll
        // returned true, and the listener agrees or none is set. Because && short-circuits, the
        // detector never sees an event that ScrollView declines. For example, distanceY 3 with
        // distanceX 10 blocks interception until the finger lifts.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev)
                && ((null != listener && listener.appsViewPagerScrollViewInterceptTouchEvent(this, ev)) || null == listener);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only the first horizontal step clears the flag. After that it is not re-checked,
            // even if the finger turns vertical.
            if (canScroll) {
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    // 如果Y轴滑动的距离大于X轴
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
            return canScroll;
        }

    }

    public void setListener(AppsViewPagerScrollViewListener listener) {
        this.listener = listener;
    }

    public interface AppsViewPagerScrollViewListener {
        boolean appsViewPagerScrollViewInterceptTouchEvent(AppsViewPagerScrollView view, MotionEvent event);
    }

}
