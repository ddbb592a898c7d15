/*
 * Builds a small two-column table out of plain views each time addItem runs. It clears the old
 * children, adds an optional bold title cell, then for each item adds a horizontal row of key and
 * value cells followed by a divider. Every cell comes from cell(), which applies the padding
 * computed once in the constructor.
 */
package com.solnono.hicreate.view.table;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A small two-column table: an optional title row, then one key | value row per item. Each addItem
 * replaces what was shown, so rebinding a recycled row does not stack rows.
 */
public class TabItemView extends LinearLayout {
    /**
     * Eight dp converted to pixels once; at density 2.0 this is 16 px, used on all four sides of
     * every cell.
     */
    private final int mPadding;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPadding = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void addItem(List<? extends ITabItem> items) {
        addItem(null, items);
    }

    public void addItem(String title, List<? extends ITabItem> items) {
        // Clearing first is what makes a second call replace the table instead of appending to it.
        removeAllViews();
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = cell(title, Color.parseColor("#FF333333"));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // With a null list only the title (if any) stays, and an empty list behaves the same.
        if (items == null) return;
        for (ITabItem item : items) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            // Both cells have width 0, so the weights alone split the row: the key gets one
            // quarter and the value three quarters, e.g. 100 px and 300 px of a 400 px row.
            row.addView(cell(item.getItemKey(), Color.parseColor("#FF888888")), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            row.addView(cell(item.getItemValue(), Color.parseColor("#FF333333")), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            View line = new View(getContext());
            line.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
            // The divider height of 1 is in raw pixels, not dp, and a divider follows every row,
            // the last one included.
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
    }

    private TextView cell(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(13);
        view.setPadding(mPadding, mPadding, mPadding, mPadding);
        return view;
    }
}
