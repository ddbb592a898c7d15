/*
 * Supplies the text a picker view shows for one data object.
 */
package com.solnono.hicreate.view.wheel.api;

public interface IPickerViewData {
    /**
     * 这个用来显示在PickerView上面的字符串
     */
    String getPickerViewText();
}
