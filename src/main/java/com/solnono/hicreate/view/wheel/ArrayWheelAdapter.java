/*
 * Adapts a list of ICityBean items to the WheelAdapter contract, so a wheel can ask for an item,
 * its title, the count and an item's position; resetData replaces the whole contents.
 */
package com.solnono.hicreate.view.wheel;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T extends ICityBean> implements WheelAdapter {
    private List<T> mList = new ArrayList<>();
    public void resetData(List<T> list){
        mList.clear();
        // A null or empty list leaves the adapter empty instead of failing.
        if(list==null||list.size()<=0)return;
        mList.addAll(list);
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < mList.size()) {
            return mList.get(index);
        }
        return null;
    }

    @Override
    public String getContent(int index) {
        if (index >= 0 && index < mList.size()) {
            return mList.get(index).getTitle();
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

    @Override
    public int indexOf(Object o) {
        return mList.indexOf(o);
    }

}
