/*
 * Draws the labels in equal-height cells and maps each touch's y to the same cell index, so what
 * is drawn matches what is hit. mChoose is the one piece of state shared by touch and drawing.
 * onTouchEvent changes it, informs the listener and the dialog, and calls invalidate so that
 * onDraw repaints with the new highlight.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar (history, hot, A–Z). Touching or dragging over it reports the letter under
 * the finger and shows it in the dialog TextView until the finger lifts.
 */
public class SideBar extends View {
    /**
     * The array order is the top-to-bottom drawing order, and the index worked out from a touch
     * points into this array.
     */
    private static final String[] LETTERS = {"历史", "热门", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * -1 means no label is highlighted.
     */
    private int mChoose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        // Uses scaledDensity, so the 11sp labels follow the user's font scale.
        mPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
        if (textDialog != null) {
            // The dialog stays hidden until a touch picks a label.
            textDialog.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 30dp of width and 18dp per label; resolveSize lets the parent's spec cap or
        // override this.
        int w = resolveSize((int) (30 * mDensity), widthMeasureSpec);
        int h = resolveSize((int) (LETTERS.length * 18 * mDensity), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative, so this centres the text vertically in a cell.
        float baseline = (cell - fm.ascent - fm.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#FFE2BD00") : Color.parseColor("#FF666666"));
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With height 560 and 28 labels, y 100 gives 100 / 560 × 28 = 5, which is "D". The cast
        // truncates toward zero, and any index outside 0–27 is ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // The listener fires only when the finger moves into a different cell, not on
                // every move event.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Every event is consumed, including ACTION_DOWN, so the move and up events that follow
        // keep coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
