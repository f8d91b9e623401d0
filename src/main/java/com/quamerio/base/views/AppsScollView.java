/*
 * A ScrollView that treats touches inside registered child views differently. On those, it
 * intercepts only when its normal check and a gesture detector both judge the drag to be mostly
 * vertical, so the child keeps horizontal swipes. An optional listener is told, per registered
 * view, whether the touch fell inside it. canScroll is shared by the intercept method and the
 * detector, and is reset on every ACTION_UP.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.List;

/**
 * 自定义ScrollView（触摸落在指定子View上时只拦截纵向滑动）
 *
 */

public class AppsScollView extends ScrollView {
    public static final int MOVE_LIMIT = 30;
    public static final int MOVE_XLIMIT = 30;

    private GestureDetector mGestureDetector;
    private OnTouchViewVisibileListener mOnTouchViewVisibileListener;
    /**
     * Set through setViewOntouch. When it is null or empty, this behaves as a plain ScrollView.
     */
    private List<View> list_view;

    public void setViewOntouch(List<View> mList_view) {
        list_view = (mList_view);
    }

    public AppsScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());

    }

    float moveTotalY = 0;
    float moveTotalX = 0;
    float currentY = 0;
    float previousY = 0;
    float currentX = 0;
    float previousX = 0;
    View.OnTouchListener mGestureListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Re-allows vertical intercepts for the next gesture, since the detector can only turn
            // canScroll off.
            canScroll = true;
        }
        if (null != list_view && list_view.size() > 0) {
            // Views are tested in list order and the loop returns at the first one containing the
            // touch. Each view checked before it sends container(false), so the listener may
            // receive several false calls and then one true.
            for (int i = 0; i < list_view.size(); i++) {
                // The event's x and y are local to this view, while the child rectangles are in
                // screen coordinates. Adding this view's visible left and top moves them onto the
                // same footing.
                Rect visibleRect = new Rect();
                getGlobalVisibleRect(visibleRect);
                int viewy = visibleRect.top;
                int viewx = visibleRect.left;
                Rect listRect = new Rect();
                list_view.get(i).getGlobalVisibleRect(listRect);
                if (listRect.contains((int) (ev.getX() + viewx),
                        (int) (ev.getY() + viewy))) {
                    if (null != mOnTouchViewVisibileListener)
                        mOnTouchViewVisibileListener.container(true, ev);
                    //解决子View能左右滑动
                    return super.onInterceptTouchEvent(ev)
                            && mGestureDetector.onTouchEvent(ev);

                } else {
                    Log.i("gdc", "contianer--false");
                    if (null != mOnTouchViewVisibileListener)
                        mOnTouchViewVisibileListener.container(false, ev);
                }
            }
        }
        // Reached when no registered view contains the touch.
        return super.onInterceptTouchEvent(ev);
    }


    public void setOnTouchViewVisibileListener(OnTouchViewVisibileListener mOnTouchViewVisibileListener) {
        this.mOnTouchViewVisibileListener = mOnTouchViewVisibileListener;
    }

    public interface OnTouchViewVisibileListener {
        public void container(boolean isContained, MotionEvent mEvent);
    }

    /**
     * 获得当前意图
     */
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Runs only while canScroll is true. Ties count as vertical: distanceY 8 with distanceX 8
         * keeps it true, but distanceY 5 with distanceX 12 sets it false. It then stays false
         * until ACTION_UP, even if later moves are vertical.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            Log.i("gdc", "distanceY" + distanceY + "distanceX" + distanceX);
            if (canScroll) {
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else
                    canScroll = false;
            }
            return canScroll;
        }
    }

    /**
     * Starts true, so a fresh gesture inside a registered view may be intercepted.
     */
    private boolean canScroll = true;
}
