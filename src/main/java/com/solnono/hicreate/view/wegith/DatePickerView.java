/*
 * Draws up to five entries around mSelected, shifted by mMoveLen, the pixel distance of the drag
 * in progress. onTouchEvent adds finger movement to mMoveLen and moves mSelected by one each time
 * the offset passes half a row, keeping the offset within half a row. On release snapBack animates
 * the offset to zero and compares mSelected with mDownSelected, the selection at touch-down, to
 * decide whether to notify. setData and setSelected reset the offset and clamp the index into the
 * list.
 */
package com.solnono.hicreate.view.wegith;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Scroll picker over a list of strings: the selected entry sits large in the middle with two
 * smaller ones on each side. Dragging moves the selection; on release it snaps to the nearest
 * entry and, if that entry changed, tells the listener. The list passed to setData is kept (not
 * copied), so later changes to it show after the next setSelected.
 */
public class DatePickerView extends View {
    /**
     * The view height is split into 2 * SIDE_ROWS + 1 = 5 equal rows.
     */
    private static final int SIDE_ROWS = 2;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Text size of the centred entry in pixels; entries shrink towards 60% of it as they move
     * away.
     */
    private final float mMaxTextSize;
    private List<String> mData;
    private int mSelected;
    /**
     * Pixel offset of all drawn entries from their resting place; positive means they are pushed
     * down.
     */
    private float mMoveLen;
    private float mLastY;
    private int mDownSelected;
    private ValueAnimator mAnimator;
    private onSelectListener mListener;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData = data;
        // Reapplying the current index clamps it to the new list's size.
        setSelected(mSelected);
    }

    public void setSelected(int selected) {
        mSelected = selected;
        mMoveLen = 0;
        clampSelected();
        invalidate();
    }

    /** The selected entry, or "" when the list is empty. */
    public String getSelet() {
        clampSelected();
        // clampSelected leaves 0 for an empty list, so the count check is needed before calling
        // get.
        return count() == 0 ? "" : mData.get(mSelected);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    private int count() {
        return mData == null ? 0 : mData.size();
    }

    private void clampSelected() {
        // With an empty list, count() - 1 is -1, the min gives -1 and the max raises it to 0.
        mSelected = Math.max(0, Math.min(mSelected, count() - 1));
    }

    private float rowHeight() {
        // For example, a 200 px tall view has 40 px rows.
        return getHeight() / (2f * SIDE_ROWS + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 200 dp of height unless the parent's spec fixes or caps it.
        int h = resolveSize((int) (200 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clampSelected();
        float row = rowHeight();
        for (int i = -SIDE_ROWS; i <= SIDE_ROWS; i++) {
            int index = mSelected + i;
            // Near either end of the list some of the five slots have no entry and stay blank.
            if (index < 0 || index >= count()) continue;
            float offset = i * row + mMoveLen;
            // Closeness is 1 at the centre and falls linearly to 0 three rows away. At one row off
            // with no drag it is 1 - 1/3 ≈ 0.67, giving a size of 18 × 0.87 ≈ 15.6 sp and an alpha
            // of about 196.
            float closeness = Math.max(0f, 1f - Math.abs(offset) / ((SIDE_ROWS + 1) * row));
            mPaint.setTextSize(mMaxTextSize * (0.6f + 0.4f * closeness));
            mPaint.setColor(Color.argb((int) (80 + 175 * closeness), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent + descent moves the baseline until
            // the glyphs sit centred on the row's middle.
            float baseline = getHeight() / 2f + offset - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mData.get(index), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so its update listener does not overwrite mMoveLen while
                // the new drag builds it up.
                if (mAnimator != null) mAnimator.cancel();
                mLastY = event.getY();
                mDownSelected = mSelected;
                // Keeps an enclosing scroll container from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // Moving down by more than half a row selects the entry above, and the reverse.
                while (mMoveLen > row / 2 && mSelected > 0) {
                    mSelected--;
                    mMoveLen -= row;
                }
                // With 40 px rows, dragging up 50 px gives mMoveLen -50, which is below -20, so
                // mSelected moves to the next entry and mMoveLen becomes -10.
                while (mMoveLen < -row / 2 && mSelected < count() - 1) {
                    mSelected++;
                    mMoveLen += row;
                }
                // At either end of the list the loops stop early, so this clamp keeps the first or
                // last entry from being dragged more than half a row.
                mMoveLen = Math.max(-row / 2, Math.min(row / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapBack();
                break;
        }
        return true;
    }

    private void snapBack() {
        // The offset returns to zero over 150 ms, so the chosen entry slides into the middle.
        mAnimator = ValueAnimator.ofFloat(mMoveLen, 0f).setDuration(150);
        mAnimator.addUpdateListener(a -> {
            mMoveLen = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
        // The listener fires at release, before the animation finishes, and only when the
        // selection differs from the one at touch-down.
        if (mSelected != mDownSelected && mListener != null && count() > 0) {
            mListener.onSelect(mData.get(mSelected));
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
