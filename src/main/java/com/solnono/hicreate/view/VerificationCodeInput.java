/*
 * Each box gets its own TextWatcher and key listener, which capture the box's index and use the
 * shared mBoxes array to move focus forward on input and back on delete. Each non-empty change
 * calls checkComplete, which reports only when all six boxes hold a digit. setText fills the boxes
 * with the listener detached, so filling them from code never triggers onComplete.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of six masked digit boxes for a pay password. Typing moves to the next box, delete on an
 * empty box goes back, and the listener gets the whole code once every box is filled.
 */
public class VerificationCodeInput extends LinearLayout {
    private static final int BOX_COUNT = 6;
    private final EditText[] mBoxes = new EditText[BOX_COUNT];
    private Listener mListener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        // Each box is 44dp high; width 0 with weight 1 splits the row evenly, and there are 4dp
        // margins on each side.
        int size = (int) (44 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < BOX_COUNT; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // The one-character filter means that a non-empty box in afterTextChanged holds
            // exactly one digit.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setTextColor(Color.BLACK);
            box.setPadding(0, 0, 0, 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            // The border is 1dp wide.
            bg.setStroke((int) density, Color.parseColor("#FFBEBEBE"));
            bg.setCornerRadius(3 * density);
            box.setBackground(bg);
            LayoutParams lp = new LayoutParams(0, size, 1f);
            lp.setMargins(margin, 0, margin, 0);
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A box that was just emptied returns here, so focus does not move forward.
                    if (s.length() == 0) return;
                    // The last box keeps focus after its digit is typed.
                    if (index < BOX_COUNT - 1) {
                        mBoxes[index + 1].requestFocus();
                    }
                    checkComplete();
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                // Only when the box is already empty does delete clear the previous box and step
                // back to it. On a box with a digit this returns false, so the EditText deletes
                // its own digit. The ACTION_DOWN check stops a single press from acting twice.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && mBoxes[index].length() == 0 && index > 0) {
                    mBoxes[index - 1].setText("");
                    mBoxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            mBoxes[i] = box;
            addView(box, lp);
        }
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : mBoxes) {
            // The first empty box ends the check, so a partial code is never reported.
            if (box.length() == 0) return;
            code.append(box.getText());
        }
        if (mListener != null) {
            mListener.onComplete(code.toString());
        }
    }

    /** Fills the boxes from the start of text; "" clears them all and focuses the first box. */
    public void setText(String text) {
        String value = text == null ? "" : text;
        // While the listener is set aside, each afterTextChanged triggered here still moves focus
        // and calls checkComplete, but no callback is made.
        Listener listener = mListener;
        mListener = null;
        for (int i = 0; i < BOX_COUNT; i++) {
            mBoxes[i].setText(i < value.length() ? String.valueOf(value.charAt(i)) : "");
        }
        mListener = listener;
        // Focus goes to the first box left empty, or to the last box once all six are filled.
        // "123" focuses the fourth box; characters past the sixth are dropped.
        mBoxes[Math.min(value.length(), BOX_COUNT - 1)].requestFocus();
    }

    public void setOnCompleteListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onComplete(String content);
    }
}
