/*
 * Moves a wheel after a fling, one step per run. Each run shifts the wheel's scroll offset by a
 * hundredth of the current speed and then lowers the speed by 20. When the wheel doesn't loop,
 * reaching an end pins the offset there and bounces. Once the speed is 20 or less the task cancels
 * the wheel's scroll task and asks it to smooth-scroll into place. All view updates go through the
 * wheel's handler.
 */
package com.quamerio.base.WheelView;

import java.util.TimerTask;

/**
 *
 * @desc: 惯性滚动
 **/
public final class InertiaTimerTask extends TimerTask {

    private final WheelView mWheelView;
    //滑动速度
    private float mCurrentVelocityY;
    //滑动的第一个速度
    private final float mFirstVelocityY;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
        //最大速度
        mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            // Example: 3500 becomes 2000 and -800 stays -800.
            if (Math.abs(mFirstVelocityY) > 2000F)
                mCurrentVelocityY = mFirstVelocityY > 0.D ? 2000F : -2000F;
            else
                mCurrentVelocityY = mFirstVelocityY;
        }
        //这里mCurrentVelocityY<=0f时，view又开始滑动了，这里做一个修复
        if (Math.abs(mCurrentVelocityY) >= 0.F && Math.abs(mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(WheelView.WHAT_SMOOTH_SCROLL);
            return;
        }
        //计算现在滑动了多少距离
        int delta = (int) (mCurrentVelocityY / 100F);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - delta);
        //处理回弹效果
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            // Example: 10 items, start index 3, item height 50 give limits -150 and 300.
            float top = -mWheelView.getInitPosition() * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an edge the limit becomes the offset before this step. Any
            // further move toward that edge then bounces at that offset.
            if (mWheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = mWheelView.getTotalScrollY() + delta;
            } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = mWheelView.getTotalScrollY() + delta;
            }
            if (mWheelView.getTotalScrollY() <= top) {
                //回弹到顶部
                mCurrentVelocityY = 40F;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                //回弹到底部
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40F;
            }
        }
        //调整速度间隔
        if (mCurrentVelocityY < 0.0f)
            mCurrentVelocityY += 20F;
        else
            mCurrentVelocityY -= 20F;
        // WHAT_INVALIDATE asks the wheel to redraw at the new offset.
        mWheelView.getHandler().sendEmptyMessage(WheelView.WHAT_INVALIDATE);
    }

}
