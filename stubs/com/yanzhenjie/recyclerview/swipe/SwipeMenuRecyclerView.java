// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), written for this app.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views and row menus. There is no swipe gesture: a long press on a row
 * shows the row's menu (the right menu, else the left one) as a row of buttons over the row's end,
 * and a button click reaches the SwipeMenuItemClickListener.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private final List<View> headers = new ArrayList<>();
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private boolean itemViewSwipeEnabled;
    private Adapter origin;
    private PopupWindow openMenu;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // Each row gets this long-click listener as it attaches, which replaces any
                // long-click listener the app's own adapter set on the row view. The library opens
                // its menus by swiping rather than through long-click listeners on rows.
                if (!headers.contains(child)) child.setOnLongClickListener(SwipeMenuRecyclerView.this::showMenu);
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /** Swipe-to-dismiss of whole rows; kept as a flag only, since rows are never swiped away. */
    public void setItemViewSwipeEnabled(boolean enabled) {
        itemViewSwipeEnabled = enabled;
    }

    public int getHeaderItemCount() {
        return headers.size();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        install();
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view)) install();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        origin = adapter;
        install();
    }

    /** Shows the adapter as given, or wrapped with the header views in front while there are any. */
    private void install() {
        super.setAdapter(origin == null || headers.isEmpty() ? origin : new HeaderAdapter(origin));
    }

    private boolean showMenu(View row) {
        int global = getChildAdapterPosition(row);
        if (menuCreator == null || global == NO_POSITION) return false;
        SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
        menuCreator.onCreateMenu(left, right, getAdapter().getItemViewType(global));
        // Only one menu can be shown per row. When both menus have items, the right one always
        // wins and the left menu is never reachable in this stub, whereas in the library a swipe
        // in either direction reveals that side's menu.
        int direction = right.getMenuItems().isEmpty() ? 1 : -1;
        List<SwipeMenuItem> items = (direction < 0 ? right : left).getMenuItems();
        if (items.isEmpty()) return false;
        closeMenu();
        int adapterPosition = global - (getAdapter() == origin ? 0 : headers.size());
        LinearLayout bar = new LinearLayout(getContext());
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setGravity(Gravity.CENTER);
            if (item.getBackground() != 0) button.setBackgroundResource(item.getBackground());
            if (item.getImage() != 0) button.setCompoundDrawablesWithIntrinsicBounds(0, item.getImage(), 0, 0);
            final int index = i;
            button.setOnClickListener(v -> {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClick(new SwipeMenuBridge(direction, index, adapterPosition, this::closeMenu));
                }
            });
            int height = item.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT ? row.getHeight() : item.getHeight();
            bar.addView(button, new LinearLayout.LayoutParams(item.getWidth(), height));
        }
        PopupWindow window = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        bar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        window.showAsDropDown(row, direction < 0 ? row.getWidth() - bar.getMeasuredWidth() : 0, -row.getHeight());
        openMenu = window;
        return true;
    }

    private void closeMenu() {
        if (openMenu != null) openMenu.dismiss();
        openMenu = null;
    }

    /** Puts the header views in front of the inner adapter's rows. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver forward = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.registerAdapterDataObserver(forward);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.unregisterAdapterDataObserver(forward);
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                View header = headers.get(viewType - HEADER_TYPE);
                if (header.getParent() != null) ((ViewGroup) header.getParent()).removeView(header);
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headers.size()) inner.bindViewHolder(holder, position - headers.size());
        }

        @Override
        public int findRelativeAdapterPositionIn(Adapter<? extends ViewHolder> adapter, ViewHolder holder, int localPosition) {
            if (adapter == this) return localPosition;
            return adapter == inner ? localPosition - headers.size() : NO_POSITION;
        }
    }
}
