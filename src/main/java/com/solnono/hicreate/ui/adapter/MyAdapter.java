/*
 * Shows goods cards from a list of HomeGoods that is copied in when the adapter is built, with
 * each cell a quarter of the screen width. Binding fills in the image, the name and two prices. It
 * also sets a tap handler that opens one of two detail screens, chosen by the goods type. A view
 * keeps only one click listener, so the placeholder toast listener that MyViewHolder sets on the
 * cell is replaced on every bind.
 */
package com.solnono.hicreate.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solnono.hicreate.R;
import com.solnono.hicreate.mvp.model.bean.HomeGoods;
import com.solnono.hicreate.ui.activity.shop.ShopDelite2Activity;
import com.solnono.hicreate.ui.activity.shop.ShopDeliteActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
    private List<HomeGoods> data = new ArrayList<>();
    private Context mContext;

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen here; passing null throws from addAll.
     */
    public MyAdapter(List<HomeGoods> data, Context cxt) {
        this.data.addAll(data);
        mContext = cxt;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so RecyclerView can add the view itself
        // while the parent's layout params still apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_base, parent, false);
        LinearLayout linearLayout = view.findViewById(R.id.item);
        // Only the height stays WRAP_CONTENT; the width is overwritten below with the computed
        // cell width.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager vdl = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // Four cells per row. The 80 px leaves room for the 10 px margins on each side of all
        // four cells. For example, a 1080 px wide screen gives (1080 - 80) / 4 = 250 px per cell.
        int width = (vdl.getDefaultDisplay().getWidth() - 80) / 4;

        ((LinearLayout.LayoutParams) layoutParams).leftMargin = 10;
        ((LinearLayout.LayoutParams) layoutParams).rightMargin = 10;

        ((LinearLayout.LayoutParams) layoutParams).width = width;

        // The size and margins go on the inner item layout, not on the inflated root view.
        linearLayout.setLayoutParams(layoutParams);
        return new MyViewHolder(view);
    }

    private void setData(List<HomeGoods> list) {
        this.data.addAll(list);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Position indexes the adapter's private copy of the list, so it must stay below
        // getItemCount.
        HomeGoods goods = data.get(position);

        Glide.with(mContext.getApplicationContext()).load(goods.getImage())
                .into(holder.im);

        holder.tv_title.setText(goods.getName());
        holder.tv_selling_price.setText("¥" + goods.getSelling_price());
        holder.tv_market_price.setText("¥" + goods.getMarket_price());
        // ORs in the strike-through bit so the market price shows crossed out and the paint's
        // other flags are kept; repeating this on a recycled holder changes nothing because the
        // bit is already set.
        holder.tv_market_price.getPaint().setFlags(holder.tv_market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Captures this position's goods, so a tap always acts on the item bound most recently to
        // this holder.
        holder.item.setOnClickListener(v -> {
            Intent intent;
            // Type 1 opens ShopDeliteActivity with the id turned into a String; every other type
            // opens ShopDelite2Activity with getId() passed unchanged, so the two screens read the
            // "id" extra with different types.
            if (goods.getType() == 1) {
                intent = new Intent(mContext, ShopDeliteActivity.class);
                intent.putExtra("id", goods.getId() + "");
                mContext.startActivity(intent);
            } else {
                intent = new Intent(mContext, ShopDelite2Activity.class);
                intent.putExtra("id", goods.getId());
                mContext.startActivity(intent);
            }
        });

        Log.i("MyAdapter-", goods.getImage());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the card's views once for each created view, so binding does no findViewById work.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_selling_price, tv_market_price, tv_mouth_sale;
        LinearLayout item;
        ImageView im;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_selling_price = itemView.findViewById(R.id.tv_selling_price);
            tv_market_price = itemView.findViewById(R.id.tv_market_price);
            tv_mouth_sale = itemView.findViewById(R.id.tv_mouth_sale);
            item = itemView.findViewById(R.id.item);
            im = itemView.findViewById(R.id.im);

            item.setOnClickListener(v -> Toast.makeText(mContext, "-----", Toast.LENGTH_SHORT).show());
        }
    }
}
