/*
 * Adds to the base adapter a single placeholder row that shows while the list is empty, but only
 * after resetData has run once. The placeholder content lives in one FrameLayout, filled with the
 * default empty layout at construction and replaceable from a View or a layout resource. In that
 * state getItemCount and getItemViewType report one EMPTY_TYPE row. onCreateViewHolder wraps the
 * shared FrameLayout for that row, and onBindViewHolder skips it, so subclasses only bind real
 * items.
 */
package com.solnono.hicreate.base.expand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnono.hicreate.R;
import com.solnono.hicreate.utils.DensityUtil;

import java.util.List;

public abstract class BaseRecyclePagerAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecycleAdapter<T, VH> {
    /**
     * False until the first resetData; while false, an empty list shows no rows at all. addAllData
     * never sets it.
     */
    private boolean firstFlag;
    private FrameLayout mEmptyLayout;
    /**
     * View type of the placeholder row; it must differ from any type used for item rows.
     */
    public static final int EMPTY_TYPE = -10086;

    @Override
    public abstract void onBindVH(VH viewHolder, int i);

    @Override
    public abstract VH onCreateVH(ViewGroup parent, int viewType);

    public BaseRecyclePagerAdapter(Context context) {
        super(context);
        initEmptyView();
    }

    @Override
    public void resetData(List<T> data) {
        // Set before the base call, because that call notifies the view and the recount must
        // already see the flag. Example: resetData with an empty list gives getItemCount 1, one
        // placeholder row.
        firstFlag = true;
        super.resetData(data);
    }

    @Override
    public void addAllData(List<T> data) {
        super.addAllData(data);
    }


    /**
     * Params copied from the view apply only when mEmptyLayout is created in this method;
     * otherwise only the container's content is swapped.
     */
    public void setEmptyView(View view) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(view.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (null != layoutParams) {
                params.width = layoutParams.width;
                params.height = layoutParams.height;
            }
            mEmptyLayout.setLayoutParams(params);
        }

        mEmptyLayout.removeAllViews();
        // A View can have only one parent, so it is detached from its current parent before being
        // added to the container.
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
        view.setVisibility(View.VISIBLE);
        mEmptyLayout.addView(view);
    }

    /**
     * Unlike setEmptyView, this sets params on every call: full width and wrapped height, unless
     * the view carries its own.
     */
    public void setEmptyWrapView(View view) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(view.getContext());
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (null != layoutParams) {
            params.width = layoutParams.width;
            params.height = layoutParams.height;
        }
        mEmptyLayout.setLayoutParams(params);

        mEmptyLayout.removeAllViews();
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
        view.setVisibility(View.VISIBLE);
        mEmptyLayout.addView(view);
    }

    public void setEmptyWrapView(int resId) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(context);
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        mEmptyLayout.setLayoutParams(new ViewGroup.LayoutParams(params.width, params.height));

        mEmptyLayout.removeAllViews();
        // Inflating with a null root ignores the layout attributes on the resource's root element.
        View view = LayoutInflater.from(context).inflate(resId, null);
        mEmptyLayout.addView(view);
    }

    public void setEmptyView(int resId) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            mEmptyLayout.setLayoutParams(new ViewGroup.LayoutParams(params.width, params.height));
        }

        mEmptyLayout.removeAllViews();
        View view = LayoutInflater.from(context).inflate(resId, null);
        mEmptyLayout.addView(view);
    }

    /**
     * Called from the constructor, so the container exists before any other empty-view call. Its
     * default width is the window width.
     */
    public void initEmptyView() {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(context);
            int windowWidth = DensityUtil.getWindowWidth(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(windowWidth, RecyclerView.LayoutParams.MATCH_PARENT);
            mEmptyLayout.setLayoutParams(new ViewGroup.LayoutParams(params.width, params.height));
        }

        mEmptyLayout.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        mEmptyLayout.addView(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.size() == 0) {
            if (firstFlag == true) {
                return EMPTY_TYPE;
            }
            return 0;
        }
        return super.getItemViewType(position);
    }

    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Looks the id up in the current content, so call it after setting the empty view; a later
     * setEmpty call replaces that content and drops the handler. An id of 0 or no matching view
     * does nothing.
     */
    public void setEmptyOnclickListener(int id, OnEmptyListener listener) {
        if (id != 0 && mEmptyLayout != null) {
            View view = mEmptyLayout.findViewById(id);
            if (view != null) {
                view.setOnClickListener(view1 -> {
                    if (listener != null) {
                        listener.onClick();
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH vh;
        if (EMPTY_TYPE == viewType) {
            // Every placeholder holder wraps the same mEmptyLayout; the cast to VH is unchecked.
            vh = (VH) new EmptyViewHolder(mEmptyLayout);
        } else {
            vh = super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The placeholder has no entry in mList, so onBindVH would be given an index that getItem
        // cannot serve.
        if (EMPTY_TYPE != getItemViewType(position)) {
            super.onBindViewHolder(holder, position);
        }
    }


    @Override
    public int getItemCount() {
        // One row for the placeholder after resetData, none before it.
        if (mList.size() == 0) {
            if (firstFlag == true) {
                return 1;
            }
            return 0;
        }
        return super.getItemCount();
    }

    @Override
    public int getCount() {
        // Still the real item count; for the placeholder row getCount is 0 while getItemCount is
        // 1.
        return super.getCount();
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }


    public interface OnEmptyListener {
        void onClick();
    }
}
