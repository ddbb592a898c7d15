// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), written for this app.
package com.yanzhenjie.recyclerview.swipe;

/** Fills the left and right menus of a row of the given view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
