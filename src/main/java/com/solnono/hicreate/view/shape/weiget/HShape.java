/*
 * apply is called from the attribute constructors of the H* views. It reads the HShape attributes
 * once and builds two GradientDrawables through shape, one for the selected state and one for all
 * others. Both go into a StateListDrawable that becomes the view's background.
 */
package com.solnono.hicreate.view.shape.weiget;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.solnono.hicreate.R;

/**
 * Builds the rounded solid/stroke background of the H* views from their HShape attributes. The
 * selected state uses the h_selected* colours where given. Without any colour the background from
 * the layout is kept.
 */
final class HShape {
    private HShape() {
    }

    static void apply(View view, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.HShape);
        int solid = a.getColor(R.styleable.HShape_h_solidColor, Color.TRANSPARENT);
        int stroke = a.getColor(R.styleable.HShape_h_strokeColor, Color.TRANSPARENT);
        // The selected colours default to the normal ones, so a state changes only where an
        // h_selected* colour is given.
        int selectedSolid = a.getColor(R.styleable.HShape_h_selectedSolidColor, solid);
        int selectedStroke = a.getColor(R.styleable.HShape_h_selectedStrokeColor, stroke);
        int strokeWidth = a.getDimensionPixelSize(R.styleable.HShape_h_strokeWidth, 0);
        float radius = a.getDimension(R.styleable.HShape_h_radius, 0);
        // Only the colour attributes count here; a width or radius set without any colour leaves
        // the background unchanged.
        boolean styled = a.hasValue(R.styleable.HShape_h_solidColor) || a.hasValue(R.styleable.HShape_h_strokeColor)
                || a.hasValue(R.styleable.HShape_h_selectedSolidColor) || a.hasValue(R.styleable.HShape_h_selectedStrokeColor);
        // The array is recycled before the early return so it is released on both paths.
        a.recycle();
        if (!styled) return;
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state that matches, and the empty set matches
        // everything, so the selected entry must be added first.
        states.addState(new int[]{android.R.attr.state_selected}, shape(selectedSolid, selectedStroke, strokeWidth, radius));
        states.addState(new int[]{}, shape(solid, stroke, strokeWidth, radius));
        view.setBackground(states);
    }

    private static GradientDrawable shape(int solid, int stroke, int strokeWidth, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(solid);
        d.setCornerRadius(radius);
        // With no stroke width, no border is drawn even if a stroke colour is set.
        if (strokeWidth > 0) d.setStroke(strokeWidth, stroke);
        return d;
    }
}
