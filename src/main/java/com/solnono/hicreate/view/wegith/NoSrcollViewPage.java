/*
 * Returning false from both touch methods means the pager never intercepts or consumes a gesture,
 * so swipes pass to other views and paging happens only in code.
 */
package com.solnono.hicreate.view.wegith;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that cannot be swiped; pages change only through setCurrentItem. */
public class NoSrcollViewPage extends ViewPager {
    public NoSrcollViewPage(Context context) {
        super(context);
    }

    public NoSrcollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
