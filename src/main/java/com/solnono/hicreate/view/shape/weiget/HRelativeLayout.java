package com.solnono.hicreate.view.shape.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Relative layout with the HShape background (solid, stroke, corners; own colours when selected). */
public class HRelativeLayout extends RelativeLayout {
    public HRelativeLayout(Context context) {
        super(context);
    }

    public HRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        HShape.apply(this, attrs);
    }
}
