// Stand-in for the XUI library, written for this app.
package com.xuexiang.xui.widget.textview.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A round badge drawn over a target view. bindTarget puts the target into a FrameLayout that
 * takes the target's place (and layout params) in its parent, and lays the badge over it.
 * The target keeps its id; the wrapper has none.
 */
public class BadgeView extends TextView implements Badge {
    private final GradientDrawable mBackground = new GradientDrawable();

    public BadgeView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mBackground.setCornerRadius(100 * density);
        mBackground.setColor(Color.RED);
        setBackground(mBackground);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setIncludeFontPadding(false);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setVisibility(GONE);
    }

    public Badge bindTarget(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof Container) {
            parent.addView(this);
        } else if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            Container container = new Container(getContext());
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
            parent.addView(container, index, lp);
        }
        return this;
    }

    /** The frame put in the target's place; a second badge on the same target reuses it. */
    private static class Container extends FrameLayout {
        Container(Context context) {
            super(context);
            setClipChildren(false);
        }
    }

    @Override
    public Badge setBadgeNumber(int number) {
        // Only zero hides the badge here; a negative number is shown as text, such as -1. The
        // library's badge shows a plain dot for numbers below zero.
        if (number == 0) {
            hide(false);
        } else {
            setBadgeText(number > 99 ? "99+" : String.valueOf(number));
        }
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        setText(text);
        setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        setTextColor(color);
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
            setLayoutParams(lp);
        }
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        setTextSize(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored and the badge simply disappears. In the library, hide(true)
        // plays a dismiss animation before hiding the badge.
        setVisibility(GONE);
    }
}
