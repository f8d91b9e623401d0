/*
 * Called with the index of the item the wheel settles on.
 */
package com.quamerio.base.WheelView;

/**
 * 
 * @desc: 滚动选择监听
 **/
public interface OnItemSelectedListener {
     void onItemSelected(int index);
}
