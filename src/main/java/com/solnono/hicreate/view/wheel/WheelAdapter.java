/*
 * Gives a wheel items by index, their text, the count and positions.
 */
package com.solnono.hicreate.view.wheel;

public interface WheelAdapter<T> {
    T getItem(int index);
    String getContent(int index);
    int getItemsCount();
    int indexOf(T o);
}
