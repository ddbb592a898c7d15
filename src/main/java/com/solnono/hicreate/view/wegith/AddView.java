package com.solnono.hicreate.view.wegith;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity stepper "−  n  +". The buttons do not change the count themselves: + reports n + 1
 * through onTextChange and − reports n − 1 through onTextReduce (never below 1), and the listener
 * decides whether to call setMText. setEdit(true) also lets the number be typed.
 */
public class AddView extends LinearLayout {
    private final EditText mNumber;
    private OnClickLinster mListener;

    public AddView(Context context) {
        this(context, null);
    }

    public AddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (28 * density);
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke((int) density, Color.parseColor("#FFBEBEBE"));
        bg.setCornerRadius(2 * density);
        setBackground(bg);

        TextView reduce = button("−");
        reduce.setOnClickListener(v -> {
            int num = getNum();
            if (num > 1 && mListener != null) {
                mListener.onTextReduce(String.valueOf(num - 1));
            }
        });
        mNumber = new EditText(context);
        mNumber.setBackground(null);
        mNumber.setGravity(Gravity.CENTER);
        mNumber.setTextSize(14);
        mNumber.setPadding(0, 0, 0, 0);
        mNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNumber.setText("1");
        setEdit(false);
        TextView add = button("+");
        add.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTextChange(String.valueOf(getNum() + 1));
            }
        });
        addView(reduce, new LayoutParams(size, size));
        addView(mNumber, new LayoutParams((int) (40 * density), size));
        addView(add, new LayoutParams(size, size));
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#FF333333"));
        return view;
    }

    /** The shown count; text that is not a number counts as 1. */
    public int getNum() {
        try {
            return Integer.parseInt(mNumber.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public String getMText() {
        return mNumber.getText().toString();
    }

    public void setMText(String text) {
        mNumber.setText(text);
    }

    /** true lets the user type the count; false leaves only the − and + buttons. */
    public void setEdit(boolean editable) {
        mNumber.setFocusable(editable);
        mNumber.setFocusableInTouchMode(editable);
        mNumber.setCursorVisible(editable);
    }

    public void setOnClickLinster(OnClickLinster listener) {
        mListener = listener;
    }

    public interface OnClickLinster {
        /** + was pressed; number is the count plus one. */
        void onTextChange(String number);

        /** − was pressed; number is the count minus one. */
        void onTextReduce(String number);
    }
}
