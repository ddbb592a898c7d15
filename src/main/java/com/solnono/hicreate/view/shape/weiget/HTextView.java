package com.solnono.hicreate.view.shape.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text view with the HShape background (solid, stroke, corners; own colours when selected). */
public class HTextView extends AppCompatTextView {
    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HShape.apply(this, attrs);
    }
}
