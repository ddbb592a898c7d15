/*
 * A bottom dialog, half the screen tall, that shows day-count options in a three-column grid.
 * Tapping an option stores its position in the inner adapter, redraws the grid and writes the
 * option's text into the header. The submit button hands the selected item, or null if none,
 * together with the dialog to the registered listener. resetData supplies the options.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solnono.hicreate.R;
import com.solnono.hicreate.base.expand.BaseRecycleAdapter;
import com.solnono.hicreate.mvp.model.bean.DayCountBean;
import com.solnono.hicreate.utils.DensityUtil;
import com.solnono.hicreate.utils.SpacesItemDecoration;
import com.solnono.hicreate.view.shape.weiget.HTextView;

import java.util.List;

public class SelectDayDialog extends Dialog {
    /**
     * Header text, rewritten on every tap to show the chosen option.
     */
    private TextView tvDay;

    private SelectDayAdapter selectDayAdapter;

    public SelectDayDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent);
        init();
    }

    public SelectDayDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_transparent);
        init();
    }

    protected SelectDayDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.dialog_transparent);
        init();
    }

    /**
     * Replaces the options but leaves the stored selection position unchanged; getSelectItem
     * returns null if that position is now past the end.
     */
    public void resetData(List<DayCountBean> countBeans) {
        selectDayAdapter.resetData(countBeans);
    }

    private void init() {
        setContentView(R.layout.dialog_day_count);
        tvDay = findViewById(R.id.tv_day);
        int space = DensityUtil.dip2px(getContext(), 5);
        SpacesItemDecoration spaceItem = new SpacesItemDecoration(space);
        selectDayAdapter = new SelectDayAdapter(getContext());
        // Stores the position first, then reads it back, so the header always shows the item the
        // adapter now marks as selected, written after the "行程:" prefix.
        selectDayAdapter.setOnItemClickListener((position -> {
            selectDayAdapter.resetPOs(position);
            DayCountBean bean = selectDayAdapter.getSelectItem();
            tvDay.setText(String.format("行程:%1$s", bean.getText()));
        }));
        // Three options per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        RecyclerView recycler = findViewById(R.id.recycler_view);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(spaceItem);
        recycler.setAdapter(selectDayAdapter);
        // Does nothing without a listener. Otherwise it passes the current selection, which is
        // null when nothing was tapped. The dialog is not dismissed here; the listener gets it so
        // it can close it.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (onCheckItemListener == null) {
                return;
            }
            DayCountBean bean = selectDayAdapter.getSelectItem();
            onCheckItemListener.onCheck(bean, this);
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int windowHeight = DensityUtil.getWindowHeight(getContext());
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer math: a 1999px window gives 999px.
        lp.height = windowHeight * 1 / 2;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private OnCheckItemListener onCheckItemListener;

    public void setOnCheckItemListener(OnCheckItemListener onCheckItemListener) {
        this.onCheckItemListener = onCheckItemListener;
    }

    public interface OnCheckItemListener {
        void onCheck(DayCountBean item, DialogInterface dialog);
    }

    /**
     * Single-choice adapter; an inner, non-static class of the dialog.
     */
    class SelectDayAdapter extends BaseRecycleAdapter<DayCountBean, BaseViewHolder> {
        public SelectDayAdapter(Context context) {
            super(context);
        }

        /**
         * Selected position; -1 means nothing is selected.
         */
        private int mPOs = -1;

        /**
         * notifyDataSetChanged rebinds every row, so the previously selected row loses its
         * selected state as well.
         */
        public void resetPOs(int pos) {
            mPOs = pos;
            notifyDataSetChanged();
        }
        /**
         * Returns null for -1 or for a position at or past the item count; with three items,
         * position 3 gives null.
         */
        public DayCountBean getSelectItem(){
            if (mPOs == -1 || mPOs >= getItemCount()) {
                return null;
            }
            return getItem(mPOs);
        }
        @Override
        public BaseViewHolder onCreateVH(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_day_select, parent, false);
            return new BaseViewHolder(view);
        }

        @Override
        public void onBindVH(BaseViewHolder holder, int position) {
            DayCountBean item = getItem(position);
            HTextView htvCount = holder.getView(R.id.tv_day_count);
            htvCount.setText(item.getText());
            // Only the row at mPOs is marked selected; the selected state drives the HTextView's
            // look.
            htvCount.setSelected(position == mPOs);
        }
    }
}
