/*
 * Supplies the text a wheel picker shows for one item.
 */
package com.quamerio.base.WheelView;

/**
 *
 * @desc: 滚轮数据源接口
 **/
public interface IPickerViewData {
    String getPickerViewText();
}
