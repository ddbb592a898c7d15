/*
 * A vertical LinearLayout that holds one vertically scrolling RecyclerView backed by a
 * ShopSkuAdapter. Every public method forwards to that adapter, so the SKU list, stock, selection
 * state and chosen id all live in the adapter. Callers fill the list with resetData and read the
 * result back through isEmpty, isOutOfStock and getSkuId.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnono.hicreate.mvp.model.bean.Sku;
import com.solnono.hicreate.ui.adapter.ShopSkuAdapter;

import java.util.List;

public class SkuLayout extends LinearLayout {

    private ShopSkuAdapter shopSkuAdapter;

    public SkuLayout(Context context) {
        super(context);
        init();
    }

    public SkuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SkuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the adapter exists before any public method can run.
     */
    private void init(){
        shopSkuAdapter = new ShopSkuAdapter(getContext());
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(shopSkuAdapter);

        // The list is added with default layout parameters as the only child.
        addView(recyclerView);
    }
    public void resetData(List<Sku> skus,int num){
        shopSkuAdapter.resetData(skus,num);
    }
    public void resetStock(int no){
        shopSkuAdapter.resetStock(no);
    }

    public void resetListener(ShopSkuAdapter.OnLoadListener listener){
        shopSkuAdapter.setOnLoadSelectedListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the adapter run its onCancel when the view leaves the window.
        shopSkuAdapter.onCancel();
    }

    /**
     * Returns what the adapter's isSelectedReq reports, not whether the list has items.
     */
    public boolean isEmpty(){
        return shopSkuAdapter.isSelectedReq();
    }
    public boolean isOutOfStock(){
        return shopSkuAdapter.isOutOfStock();
    }
    public String getSkuId(){
        return shopSkuAdapter.getSkuId();
    }
}
