/*
 * Lists ad blocks, each made of a banner image above a horizontal strip of goods images. A
 * VphRootAdBean's background drives the banner, and its goods list feeds a nested
 * BaseQuickAdapter. Tapping the banner or a goods item opens the channel goods detail screen for
 * operation 2 when a goods id is present, or a web page for operation 4, showing a toast instead
 * when the url is empty. Other operations do nothing. resetData replaces the whole list and
 * refreshes.
 */
package com.solnono.hicreate.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnono.hicreate.R;
import com.solnono.hicreate.common.Constant;
import com.solnono.hicreate.mvp.model.bean.VphRootAdBean;
import com.solnono.hicreate.ui.activity.XHtmlActivity;
import com.solnono.hicreate.ui.activity.shop.ChanelShopDetailActivity;
import com.solnono.hicreate.utils.DensityUtil;
import com.solnono.hicreate.utils.GlideEngine;
import com.solnono.hicreate.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VphAdAdapter extends RecyclerView.Adapter<VphAdAdapter.VphViewHolder> {

    private Context context;
    private List<VphRootAdBean> mList = new ArrayList<>();
    private Map<Integer, VpHITemAdapter> map = new HashMap<>();

    public VphAdAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public VphViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_vph_ad, parent, false);
        return new VphViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VphViewHolder holder, int position) {
        VphRootAdBean adBean = mList.get(position);
        VphRootAdBean.VphHeadEntity headEntity = adBean.getBackground();

        // The banner is hidden when there is no background or its image is empty.
        boolean isHideIm = headEntity == null || TextUtils.isEmpty(headEntity.getImage());

        holder.imageView.setVisibility(isHideIm ? View.GONE : View.VISIBLE);

        holder.imageView.setOnClickListener(v -> {
            if (2 == headEntity.getOperation() && !TextUtils.isEmpty(headEntity.getGoods_id())) {
                Intent i = new Intent(context, ChanelShopDetailActivity.class);
                i.putExtra("id", headEntity.getGoods_id());
                i.putExtra("type", Constant.Companion.getSHOP_CHANEL_VPH());
                context.startActivity(i);
            } else if (4 == headEntity.getOperation()) {
                if (TextUtils.isEmpty(headEntity.getUrl())) {
                    ToastUtils.getInstance().showToast("链接为空");
                } else {
                    Intent intent = new Intent(context, XHtmlActivity.class);
                    intent.putExtra(XHtmlActivity.Companion.getHTML_URL(), headEntity.getUrl());
                    context.startActivity(intent);
                }
            }
        });

        // The image is loaded only when a background exists; a hidden banner skips loading.
        if (headEntity != null) GlideEngine.createGlideEngine().loadImage(context, headEntity.getImage(), holder.imageView);

        // Reuses the inner adapter stored in map for this position when there is one; otherwise it
        // builds a new adapter.
        VpHITemAdapter adapter = map.containsKey(position) ? map.get(position) : new VpHITemAdapter(R.layout.item_img_ad);

        // Builds a fresh horizontal layout manager on each bind, then sets the goods before
        // attaching the adapter to the strip.
        LinearLayoutManager l = new LinearLayoutManager(context);
        l.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(l);
        adapter.setNewData(adBean.getGoods());
        holder.recyclerView.setAdapter(adapter);

    }

    /**
     * Null or empty input clears the list, so all ad blocks disappear.
     */
    public void resetData(List<VphRootAdBean> list) {
        this.mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Binds one goods image per strip item; mContext is BaseQuickAdapter's own field, while
     * navigation uses the outer adapter's context.
     */
    class VpHITemAdapter extends BaseQuickAdapter<VphRootAdBean.VphGoodsEntity, BaseViewHolder> {

        public VpHITemAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, VphRootAdBean.VphGoodsEntity entity) {
            GlideEngine.createGlideEngine().loadImage(mContext, entity.getImage(), helper.getView(R.id.iv_image));

            // Applies the same operation rules as the banner: 2 with a goods id opens detail, and
            // 4 opens the url or shows a toast.
            helper.itemView.setOnClickListener(v -> {
                if (2 == entity.getOperation() && !TextUtils.isEmpty(entity.getGoods_id())) {
                    Intent i = new Intent(context, ChanelShopDetailActivity.class);
                    i.putExtra("id", entity.getGoods_id());
                    i.putExtra("type", Constant.Companion.getSHOP_CHANEL_VPH());
                    context.startActivity(i);
                } else if (4 == entity.getOperation()) {
                    if (TextUtils.isEmpty(entity.getUrl())) {
                        ToastUtils.getInstance().showToast("链接为空");
                    } else {
                        Intent intent = new Intent(context, XHtmlActivity.class);
                        intent.putExtra(XHtmlActivity.Companion.getHTML_URL(), entity.getUrl());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Extends the library's BaseViewHolder and sizes the banner once per created view.
     */
    class VphViewHolder extends BaseViewHolder {

        ImageView imageView;
        RecyclerView recyclerView;

        public VphViewHolder(View itemView) {
            super(itemView);

            // Banner width is the window width minus 20 dp, and the height keeps a 950:180 ratio;
            // for w = 1000 px the height is 180000 / 950 = 189 px after truncation.
            int w = DensityUtil.getWindowWidth(context) - DensityUtil.dip2px(context, 20);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, (int) ((1.0 * 180 * w) / 950));
            lp.topMargin = DensityUtil.dip2px(context, 10);

            imageView = itemView.findViewById(R.id.iv_image);
            recyclerView = itemView.findViewById(R.id.rv_ad_data);
            imageView.setLayoutParams(lp);
        }
    }
}
