/*
 * Presents a bottom sheet, three fifths of the window height, with a single-choice list of
 * CleanOrderX items. The adapter keeps the selected row index, and a row click updates it. Submit
 * hands the selected item, or null when none is chosen, to the caller's listener without
 * dismissing the dialog, while the close view dismisses it. List data arrives through resetData
 * after construction.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solnono.hicreate.R;
import com.solnono.hicreate.base.expand.BaseRecycleAdapter;
import com.solnono.hicreate.mvp.model.bean.CleanOrderX;
import com.solnono.hicreate.utils.DensityUtil;

import java.util.List;

public class OrderCancelDialog extends Dialog {

    private CancelAdapter cancelAdapter;
    private OnCancelClickListener onCancelClickListener;
    public OrderCancelDialog(Context context) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_order_cancel);
        findViewById(R.id.clone).setOnClickListener(v -> {
            dismiss();
        });
        // The listener is read at click time, so it may be set after construction. The item is
        // null when no row has been tapped.
        findViewById(R.id.submit).setOnClickListener(v -> {
            if (this.onCancelClickListener != null) {
                this.onCancelClickListener.onClick(this, cancelAdapter.getItem());
            }
        });

        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        cancelAdapter = new CancelAdapter(getContext());
        // Stores the tapped index and redraws every row, which moves the selected icon to that
        // row.
        cancelAdapter.setOnItemClickListener(pos -> {
            cancelAdapter.resetPos(pos);
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(cancelAdapter);
    }

    /**
     * Replaces the list through the adapter. The stored selection index is not cleared here, so
     * the same position stays marked after new data arrives.
     */
    public void resetData(List<CleanOrderX> list) {
        cancelAdapter.resetData(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int windowHeight = DensityUtil.getWindowHeight(getContext());
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer math multiplies before dividing: a 1920-pixel window gives 1920 * 3 / 5 = 1152
        // pixels.
        attributes.height = windowHeight * 3 / 5;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public interface OnCancelClickListener {
        void onClick(DialogInterface dialog, CleanOrderX cleanOrderX);
    }

    static class CancelAdapter extends BaseRecycleAdapter<CleanOrderX, BaseViewHolder> {
        private Drawable drawable;
        private Drawable unDrawable;
        /**
         * -1 means no row is selected; otherwise it holds the index of the last tapped row.
         */
        private int pos = -1;

        public CancelAdapter(Context context) {
            super(context);
            drawable = context.getResources().getDrawable(R.mipmap.xuanz);
            // setCompoundDrawables draws nothing for a drawable without bounds, so both icons get
            // their intrinsic size once here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            unDrawable = context.getResources().getDrawable(R.mipmap.un_xuanz);
            unDrawable.setBounds(0, 0, unDrawable.getIntrinsicWidth(), unDrawable.getIntrinsicHeight());
        }

        public void resetPos(int pos) {
            this.pos = pos;
            notifyDataSetChanged();
        }

        /**
         * Returns null when nothing is selected, otherwise the item at the stored index through
         * the base adapter's getItem(int).
         */
        public CleanOrderX getItem() {
            if (pos == -1) {
                return null;
            }
            return getItem(pos);
        }

        @Override
        public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code. 10 dp converted to pixels serves as side and
            // bottom padding and as the gap between icon and text.
            int padding = DensityUtil.dip2px(context, 10);
            TextView textView = new TextView(context);
            textView.setPadding(padding, 0, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.BLACK);
            textView.setCompoundDrawablePadding(padding);
            return new BaseViewHolder(textView);
        }

        @Override
        public void onBindVH(BaseViewHolder holder, final int position) {
            CleanOrderX item = mList.get(position);
            TextView tvItem = (TextView) holder.itemView;
            tvItem.setText(item.getName());
            // Only the row whose position equals pos gets the selected icon. Every other row, and
            // every row when pos is -1, gets the unselected one.
            tvItem.setCompoundDrawables(pos == position ? drawable : unDrawable, null, null, null);
        }
    }
}
