/*
 * Wraps the views of a BaseAdapter into rows inside this ViewGroup. setAdapter registers a
 * data-set observer, so each change to the adapter rebuilds all children through fill. onMeasure
 * and onLayout then walk the children with the same row-breaking rule. The click handlers made in
 * fill read the listener only when a click happens, so setOnItemClickListener works whether it is
 * called before or after setAdapter.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnono.hicreate.listener.OnItemClickListener;

/**
 * Lays out the views of an adapter in rows that wrap, with a gap between items and between rows
 * (the search screen's hot and history keyword tags).
 */
public class FlowListView extends ViewGroup {
    private BaseAdapter adapter;
    private OnItemClickListener listener;
    private int dividerWidth;
    private int dividerHeight;
    /**
     * One observer object serves every adapter, and it stays registered only on the current one.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public FlowListView(Context context) {
        super(context);
    }

    public FlowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter is unregistered first so that its later changes no longer rebuild this
        // view.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        // Each rebuild drops every child and asks the adapter for new views with a null
        // convertView, so no view is reused between rebuilds.
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int pos = i;
            final View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The AdapterView argument is null because this class is not an AdapterView;
                    // the listener gets only the child view, its position and its item id.
                    if (listener != null) listener.onItemClick(null, child, pos, adapter.getItemId(pos));
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // limit is the right edge a child may reach; with an UNSPECIFIED width nothing ever wraps.
        int limit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > paddingLeft test keeps at least one child in every row, so a child wider
            // than the limit sits alone in its own row. With padding 0, limit 300, dividerWidth 10
            // and three children each 120 wide, x is 260 after two children; 260 + 120 > 300, so
            // the third child starts a new row at x 0.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > limit) {
                x = getPaddingLeft();
                y += rowHeight + dividerHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + dividerWidth;
            // The trailing divider is subtracted, so widest is the true right edge of the longest
            // row.
            widest = Math.max(widest, x - dividerWidth);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here because the loop adds a row's height only when the
        // next row starts.
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same break rule as onMeasure, but the limit comes from the bounds this view
        // actually received.
        int limit = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > limit) {
                x = getPaddingLeft();
                y += rowHeight + dividerHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + dividerWidth;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * Children added by fill with addView(child) get WRAP_CONTENT params here, which measureChild
     * needs.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
