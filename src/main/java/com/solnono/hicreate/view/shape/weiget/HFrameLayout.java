package com.solnono.hicreate.view.shape.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Frame layout with the HShape background (solid, stroke, corners; own colours when selected). */
public class HFrameLayout extends FrameLayout {
    public HFrameLayout(Context context) {
        super(context);
    }

    public HFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        HShape.apply(this, attrs);
    }
}
