package com.solnono.hicreate.view.table;

/** One row of a TabItemView: a key shown on the left and its value on the right. */
public interface ITabItem {
    String getItemKey();

    String getItemValue();
}
