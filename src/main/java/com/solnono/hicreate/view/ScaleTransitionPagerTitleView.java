/*
 * Each of the four pager callbacks first lets the parent blend the colour, then turns the title's
 * state into a fraction from 0 to 1 and passes it to applyFraction. Selecting and deselecting jump
 * straight to 1 and 0. onEnter passes the enter percent as it is, and onLeave passes its
 * complement, so one title grows while the other shrinks over the same scroll.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tab title that blends colour like its parent and grows while selected. When enterSize and
 * leaveSize (sp) are both set, the text size moves between them; otherwise the view is scaled
 * between minScale and 1.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Scale of an unselected title when no text sizes are set.
     */
    private float mMinScale = 0.75f;
    private float mEnterSize;
    private float mLeaveSize;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        applyFraction(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        applyFraction(0f);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        applyFraction(enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        applyFraction(1f - leavePercent);
    }

    /** fraction 0 is the unselected look, 1 the selected one. */
    private void applyFraction(float fraction) {
        // Both sizes must be positive; if only one is set, the view scales instead. With leave 14,
        // enter 18 and fraction 0.5, the text size is 14 + 4 × 0.5 = 16sp.
        if (mEnterSize > 0 && mLeaveSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mLeaveSize + (mEnterSize - mLeaveSize) * fraction);
        } else {
            // With minScale 0.75 and fraction 0.5, the scale is 0.75 + 0.25 × 0.5 = 0.875.
            float scale = mMinScale + (1f - mMinScale) * fraction;
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public float getEnterSize() {
        return mEnterSize;
    }

    public void setEnterSize(float enterSize) {
        mEnterSize = enterSize;
    }

    public float getLeaveSize() {
        return mLeaveSize;
    }

    public void setLeaveSize(float leaveSize) {
        mLeaveSize = leaveSize;
    }
}
