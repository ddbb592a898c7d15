// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), written for this app.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/** The items of one side's menu. */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
