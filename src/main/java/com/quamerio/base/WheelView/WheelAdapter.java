package com.quamerio.base.WheelView;

/**
 * 
 * @desc: wheel view 数据结构的adapter接口
 **/
public interface WheelAdapter<T> {

     /**
      * Items are indexed from 0 to count minus 1.
      */
     int getItemsCount();

     T getItem(int index);

     int indexOf(T o);
}
