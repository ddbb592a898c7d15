/*
 * Binds fan entries into rows of one layout holding two alternative sub-layouts, choosing between
 * them per item by whether jr_yushou is null. The null case shows avatar, name, grade badge,
 * invite count, order count and join time; the non-null case adds fan totals, WeChat id, phone and
 * three profit figures. In both, a non-empty inviter swaps the two count lines for an inviter
 * line. Each visibility and badge background is set on every path because recycled row views keep
 * whatever an earlier item left on them.
 */
package com.solnono.hicreate.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnono.hicreate.R;
import com.solnono.hicreate.mvp.model.bean.FansListDataBean;

public class FansListAdapter extends BaseQuickAdapter<FansListDataBean.UsersBean, BaseViewHolder> {
    private Context context;
    /**
     * These view fields are reassigned on every bind, so they refer only to the row bound most
     * recently; they hold no per-row state and are meant to be read only inside initView.
     */
    private LinearLayout mType1Ll;
    private ImageView mType1Riv;
    private TextView mType1NameTv;
    private TextView mLevelTv;
    private TextView mType1FansNumTv;
    private TextView mType1TimeTv;
    private TextView mType1OrderNumTv;
    private LinearLayout mType2Ll;
    private ImageView mType2Riv;
    private TextView mType2NameTv;
    private TextView mType2LevelTv;
    private TextView mType2FansNumTv;
    private TextView mType2TimeTv;
    private TextView mType2OrderNumTv;
    private TextView mThisMonthProfitTv;
    private TextView mLastMonthProfitTv;
    private TextView mType2WxTv;
    private TextView mType2PhoneTv;
    private TextView mTodayProfitTv;
    private TextView mInvitedByTv;
    private TextView mType1InvitedByTv;
    private TextView mType2InvitedByTv;

    public FansListAdapter(Context context) {
        super(R.layout.item_fans_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansListDataBean.UsersBean item) {
        initView(helper.itemView, item);
    }

    /**
     * Looks up the views of both sub-layouts on every bind, then fills only the one made visible;
     * the hidden one keeps stale content but is GONE.
     */
    private void initView(View itemView, FansListDataBean.UsersBean item) {
        //加载第一种ui
        mType1Ll = itemView.findViewById(R.id.type1_ll);
        mType1Riv = itemView.findViewById(R.id.type1_riv);
        mType1NameTv = itemView.findViewById(R.id.type1_name_tv);
        mLevelTv = itemView.findViewById(R.id.type1_level_tv);
        mType1FansNumTv = itemView.findViewById(R.id.type1_fans_num_tv);
        mType1TimeTv = itemView.findViewById(R.id.type1_time_tv);
        mType1OrderNumTv = itemView.findViewById(R.id.type1_order_num_tv);
        mInvitedByTv = itemView.findViewById(R.id.type1_invited_by_tv);
        //加载第二种ui
        mType2Ll = itemView.findViewById(R.id.type2_ll);
        mType2Riv = itemView.findViewById(R.id.type2_riv);
        mType2NameTv = itemView.findViewById(R.id.type2_name_tv);
        mType2LevelTv = itemView.findViewById(R.id.type2_level_tv);
        mType2FansNumTv = itemView.findViewById(R.id.type2_fans_num_tv);
        mType2TimeTv = itemView.findViewById(R.id.type2_time_tv);
        mType2OrderNumTv = itemView.findViewById(R.id.type2_order_num_tv);
        mType2InvitedByTv = itemView.findViewById(R.id.type2_invited_by_tv);
        mType2WxTv = itemView.findViewById(R.id.type2_wx_tv);
        mType2PhoneTv = itemView.findViewById(R.id.type2_phone_tv);
        mTodayProfitTv = itemView.findViewById(R.id.today_profit_tv);
        mThisMonthProfitTv = itemView.findViewById(R.id.this_month_profit_tv);
        mLastMonthProfitTv = itemView.findViewById(R.id.last_month_profit_tv);


        //根据jr_yushou来判断分类
        if (item.getJr_yushou() == null) {
            //如果为null,为第一种ui
            mType1Ll.setVisibility(View.VISIBLE);
            // Hiding the other sub-layout is needed because a recycled row may have shown the
            // second layout for its previous item.
            mType2Ll.setVisibility(View.GONE);
            // CircleCrop draws the avatar as a circle; the load is tied to the context passed to
            // the constructor.
            Glide.with(context)
                    .load(item.getImage())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mType1Riv);
            mType1NameTv.setText(item.getName());
            // Only grade ids "1", "2" and "3" set a badge background. Any other id clears the
            // background.
            if (item.getGrade_id().equals("1"))
                mLevelTv.setBackgroundResource(R.drawable.bg_vip_black_2);
            else if (item.getGrade_id().equals("2"))
                mLevelTv.setBackgroundResource(R.drawable.bg_partner_yellow_2);
            else if (item.getGrade_id().equals("3"))
                mLevelTv.setBackgroundResource(R.drawable.bg_subsidiary_yellow_2);
            else
                mLevelTv.setBackgroundResource(0);
            mLevelTv.setText(item.getGrade_name());
            // Uses the int one_fans_num, so an unset value shows as 0, whereas a null String field
            // joined into these labels shows as the text "null".
            mType1FansNumTv.setText("邀请人数 " + item.getOne_fans_num());
            mType1OrderNumTv.setText("订单数量 " + item.getOrder_num());
            mType1TimeTv.setText("加入时间 " + item.getCtime());
            // Null and empty inviter both count as no inviter; for example, inviter "" keeps the
            // two count lines visible and hides the inviter line.
            if (item.getInviter() != null && !item.getInviter().equals("")) {
                mType1FansNumTv.setVisibility(View.GONE);
                mType1OrderNumTv.setVisibility(View.GONE);
                mInvitedByTv.setVisibility(View.VISIBLE);
                mInvitedByTv.setText("邀请人 " + item.getInviter());
            } else {
                // Restoring visibility here matters because a recycled row may have hidden these
                // lines for an earlier item that had an inviter.
                mType1FansNumTv.setVisibility(View.VISIBLE);
                mType1OrderNumTv.setVisibility(View.VISIBLE);
                mInvitedByTv.setVisibility(View.GONE);
            }
        } else {
            //如果不是null,为第二种ui
            mType1Ll.setVisibility(View.GONE);
            mType2Ll.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(item.getImage())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mType2Riv);
            mType2NameTv.setText(item.getName());
            // Same grade-to-badge mapping as the first layout, applied to the second layout's
            // badge; a change to one branch must be mirrored in the other.
            if (item.getGrade_id().equals("1"))
                mType2LevelTv.setBackgroundResource(R.drawable.bg_vip_black_2);
            else if (item.getGrade_id().equals("2"))
                mType2LevelTv.setBackgroundResource(R.drawable.bg_partner_yellow_2);
            else if (item.getGrade_id().equals("3"))
                mType2LevelTv.setBackgroundResource(R.drawable.bg_subsidiary_yellow_2);
            else
                mType2LevelTv.setBackgroundResource(0);
            mType2LevelTv.setText(item.getGrade_name());
            // The second layout shows the String fans_num and fans_order_num, while the first
            // shows one_fans_num and order_num.
            mType2FansNumTv.setText("总粉丝 " + item.getFans_num());
            mType2OrderNumTv.setText("粉丝订单量 " + item.getFans_order_num());
            mType2TimeTv.setText("加入时间 " + item.getCtime());
            // Same inviter rule as the first layout: a non-empty inviter replaces both count
            // lines.
            if (item.getInviter() != null && !item.getInviter().equals("")) {
                mType2FansNumTv.setVisibility(View.GONE);
                mType2OrderNumTv.setVisibility(View.GONE);
                mType2InvitedByTv.setVisibility(View.VISIBLE);
                mType2InvitedByTv.setText("邀请人 " + item.getInviter());
            } else {
                mType2FansNumTv.setVisibility(View.VISIBLE);
                mType2OrderNumTv.setVisibility(View.VISIBLE);
                mType2InvitedByTv.setVisibility(View.GONE);
            }
            String wechat = item.getWeChat_ID();
            // A null or empty WeChat id shows a placeholder message instead of a blank value.
            if (wechat != null && !wechat.equals("")) {
                mType2WxTv.setText("微信号 " + wechat);
            } else {
                mType2WxTv.setText("微信号 用户暂未设置");
            }
            mType2PhoneTv.setText("手机号 " + item.getPhone());
            // Reaching this branch means jr_yushou is non-null, so this view always gets a value.
            mTodayProfitTv.setText(item.getJr_yushou());
            mThisMonthProfitTv.setText(item.getThis_month_amount());
            // Last month's figure comes from last_monthly; last_month_amount is not shown anywhere
            // in this adapter.
            mLastMonthProfitTv.setText(item.getLast_monthly());
        }
    }
}
