/*
 * A RecyclerView that records where a touch starts. While a drag moves, it stops its parent from
 * intercepting touches whenever the list can still scroll both left and right. All events then go
 * on to normal RecyclerView handling.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    int move_x;
    int move_y;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //第一次点击坐标值
                move_x = (int) event.getX();
                move_y = (int)event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //移动坐标
                int movey = (int) event.getY();
                int movex = (int) event.getX();

                //两个方向都还能横向滚动时，禁止父容器拦截触摸事件
                if (canScrollHorizontally(1) && canScrollHorizontally(-1)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
