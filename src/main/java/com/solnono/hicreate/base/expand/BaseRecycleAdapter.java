/*
 * Base RecyclerView adapter that owns its item list, keeps a page counter, and sends row clicks to
 * one listener. Subclasses supply onCreateVH and onBindVH, and the adapter's own create and bind
 * calls forward to them. The bind step also attaches the click handler. Each non-empty resetData
 * or addAllData advances currentPage by one, so paging code can read getCurrentPage for its next
 * request.
 */
package com.solnono.hicreate.base.expand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    protected List<T> mList;
    /**
     * Starts at 1. Example: a non-empty resetData makes it 2, and a following non-empty addAllData
     * makes it 3. resetData never lowers it; only resetCurrent puts it back to 1.
     */
    private int currentPage = 1;
    protected OnItemClickListener listener;

    public BaseRecycleAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }

    public void resetData(List<T> data) {
        mList.clear();
        // Null or empty data clears the list without advancing the page, and the view is still
        // notified so old rows disappear.
        if (data != null && data.size() > 0) {
            nextPage();
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addAllData(List<T> data) {
        // Unlike resetData, null or empty input changes nothing and skips the refresh.
        if (data != null && data.size() > 0) {
            nextPage();
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addEntityData(T entity) {
        if (entity == null) {
            return;
        }
        mList.add(entity);
        notifyDataSetChanged();
    }

    public void removeNotifyData(int position) {
        if (getCount() == 0) {
            return;
        }
        mList.remove(position);
        notifyDataSetChanged();
    }

    public void removeNotifyData(T entity) {
        if (getCount() == 0) {
            return;
        }
        mList.remove(entity);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the adapter's own list object, so edits made through it show only after a notify
        // call.
        return mList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int resetCurrent() {
        this.currentPage = 1;
        return 1;
    }

    public void nextPage() {
        currentPage++;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateVH(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        onBindVH(holder, position);
        // The listener receives the position captured at bind time.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    public abstract void onBindVH(VH viewHolder, final int i);

    public abstract VH onCreateVH(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getCount() {
        return mList.size();
    }

    public OnItemClickListener getOnItemClickListener() {
        return listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
