/*
 * Binds a list of orders, and each row holds its own nested list of goods driven by a fresh
 * MyOrder2Adapter. The constructor's type selects one of two forms of the same row. A value above
 * -1 gives the status view, with up to three action buttons whose labels follow item.state. A
 * value of -1 or less gives an after-sale view with refund text and no buttons. Row and button
 * taps are registered as child clicks for the hosting screen, while taps on a nested goods line
 * open a detail screen directly from here.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.MyOrderGoodslist
import com.solnono.hicreate.mvp.model.bean.MyOrderX
import com.solnono.hicreate.ui.activity.me.OrderInfoActivity
import com.solnono.hicreate.ui.activity.shop.AfterSaleDeliteActivity
import com.solnono.hicreate.ui.activity.shop.TuiKuanDeliteActivity
import com.solnono.hicreate.utils.logd
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

/**
 * type is never reassigned here, so every row takes the same branch in convert and a recycled view
 * never switches between the two forms.
 */
class MyOrderAdapter(layoutResId: Int, data: List<MyOrderX>?,private var type : Int) :
    BaseQuickAdapter<MyOrderX, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MyOrderX) {

        helper.addOnClickListener(R.id.item)
        helper.setText(R.id.tv_order_number, "订单编号" + item.number)
        helper.setText(R.id.tv_cons, "共${item.num}件商品 (含运费:¥${AppUtils.formatToPrice(item.mail_price)})")

        val foregroundColorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.price_color))

        val textView = helper.getView<TextView>(R.id.tv_price)

        val cny = "实付金额¥" + AppUtils.formatToPrice(item.actual_amount)
        val spannableString = SpannableString(cny)
        // Index 4 skips the four-character 实付金额 label, so only the ¥ sign and the amount take
        // price_color. For example, a formatted amount of 12.50 gives a 10-character string
        // coloured from 4 to 10.
        spannableString?.setSpan(foregroundColorSpan, 4, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView?.text = spannableString

        //设置数据源
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_objt)
        val goodsList: List<MyOrderGoodslist>? = item.goodslist
        // A new nested adapter and listener are created on each bind, and resetShopType runs
        // before the adapter is attached so its rows use this order's type.
        val myOrderAdapter = MyOrder2Adapter(R.layout.item_order_item,goodsList)
        myOrderAdapter.resetShopType(item.type)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = myOrderAdapter

        // The listener captures this bind's item, so a tap on any goods line opens that order. The
        // status view opens OrderInfoActivity with ORDER_ID. The after-sale view opens
        // TuiKuanDeliteActivity for state 5 and AfterSaleDeliteActivity otherwise, both with the
        // id passed as the string extra "id".
        myOrderAdapter.onItemClickListener =
            OnItemClickListener { baseQuickAdapter, view, postion ->
                if(type>-1){
                    val intent = Intent(mContext, OrderInfoActivity::class.java)
                    intent.putExtra(OrderInfoActivity.ORDER_ID,item.id.toString())
                    mContext.startActivity(intent)
                }else{
                    if(5 == item.state){
                        val intent = Intent(mContext, TuiKuanDeliteActivity::class.java)
                        intent.putExtra("id",item.id.toString())
                        mContext.startActivity(intent)
                    }else{
                        val intent = Intent(mContext, AfterSaleDeliteActivity::class.java)
                        intent.putExtra("id",item.id.toString())
                        mContext.startActivity(intent)
                    }
                }

            }

        // btn_2 and btn_3 start hidden on every bind, and each state branch below then sets the
        // visibility it needs.
        helper.getView<SuperButton>(R.id.btn_2).setVisibility(View.GONE)
        helper.getView<SuperButton>(R.id.btn_3).setVisibility(View.GONE)

        val sb1 = helper.getView<SuperButton>(R.id.btn_1)
        val sb2 = helper.getView<SuperButton>(R.id.btn_2)
        val sb3 = helper.getView<SuperButton>(R.id.btn_3)

        // Registering child clicks lets the hosting screen tell the three buttons apart by view
        // id; the text set below is what tells each button's role in a given state.
        helper.addOnClickListener(R.id.btn_1)
        helper.addOnClickListener(R.id.btn_2)
        helper.addOnClickListener(R.id.btn_3)

        logd("当前type = $type")


        if (type > -1) {

            if (item.state == 1) {
                helper.setText(R.id.tv_state, "待付款")
                sb1?.setText("立即付款")

                sb1?.setVisibility(View.VISIBLE)
                sb2?.setVisibility(View.GONE)
                sb3?.setVisibility(View.GONE)

            } else if (item.state == 2) {
                helper.setText(R.id.tv_state, "待发货")
                sb1?.setText("再次购买")

                sb1?.setVisibility(View.VISIBLE)
                sb2?.setVisibility(View.GONE)
                sb3?.setVisibility(View.GONE)


            } else if (item.state == 3) {

                helper.setText(R.id.tv_state, "待收货")

                sb1?.setText("确认收货")
                sb2?.setText("查看物流")
                sb3?.setText("再次购买")

                sb1?.setVisibility(View.VISIBLE)
                sb2?.setVisibility(View.VISIBLE)
                sb3?.setVisibility(View.VISIBLE)


            } else if (item.state == 4) {

                helper.setText(R.id.tv_state, "待评价")

                sb1?.setText("立即评价")
                sb2?.setText("查看物流")
                sb3?.setText("再次购买")

                sb1?.setVisibility(View.VISIBLE)
                sb2?.setVisibility(View.VISIBLE)
                sb3?.setVisibility(View.VISIBLE)


            } else if (item.state == 5&&item.type ==2) {
                if(item.state_val == "已完成"){
                    helper.setText(R.id.tv_state, item.state_val)
                }else{
                    helper.setText(R.id.tv_state, "待评价")
                }
                sb1?.setText("再次购买")
                sb2?.setText("查看物流")
                sb3?.setText("立即评价")

                sb1?.setVisibility(View.VISIBLE)
                sb2?.setVisibility(View.VISIBLE)
                sb3?.setVisibility(View.VISIBLE)
            }else if (item.state == 5) {
                helper.setText(R.id.tv_state, "已完成")

                sb1?.setText("再次购买")
                sb2?.setText("查看物流")
                sb3?.setText("查看评价")

                sb1?.setVisibility(View.VISIBLE)
                sb2?.setVisibility(View.VISIBLE)
                sb3?.setVisibility(View.VISIBLE)

            } else if (item.state == 6) {

                helper.setText(R.id.tv_state, "已取消")

                sb2?.setText("删除订单")
                sb1?.setText("再次购买")

                sb1?.setVisibility(View.VISIBLE)
                sb2?.setVisibility(View.VISIBLE)
                sb3?.setVisibility(View.GONE)


            } else if (item.state == 7) {
                // States 7 and 10 show no action buttons at all.
                helper.setText(R.id.tv_state, "已退款")

                sb1?.setVisibility(View.GONE)
                sb2?.setVisibility(View.GONE)
                sb3?.setVisibility(View.GONE)

            } else if (item.state == 8) {
                helper.setText(R.id.tv_state, "已评价")

                sb1?.setVisibility(View.VISIBLE)
                sb2?.setVisibility(View.VISIBLE)
                sb3?.setVisibility(View.VISIBLE)

                sb1?.setText("查看评价")
                sb2?.setText("查看物流")
                sb3?.setText("再次购买")
            } else if (item.state == 9) {
                helper.setText(R.id.tv_state, "售后中")

                sb1?.setText("取消")

                sb1?.setVisibility(View.VISIBLE)
                sb2?.setVisibility(View.GONE)
                sb3?.setVisibility(View.GONE)

            } else if (item.state == 10) {
                helper.setText(R.id.tv_state, "售后失败")

                sb1?.setVisibility(View.GONE)
                sb2?.setVisibility(View.GONE)
                sb3?.setVisibility(View.GONE)
            }
        }else{

            helper.setText(R.id.tv_order_number, "订单号:" + item.number)
            // The after-sale view reuses tv_cons for type_val and the refund amount, and sets its
            // size to 14sp through the textSize property. This replaces the count and postage text
            // set above.
            helper.getView<TextView>(R.id.tv_cons).apply {
                textSize = 14f
                text = item.type_val + ", ${"退款金额￥"+item.money}"
            }

            helper.getView<SuperButton>(R.id.btn_1).setVisibility(View.GONE)
            helper.getView<SuperButton>(R.id.btn_2).setVisibility(View.GONE)
            helper.getView<SuperButton>(R.id.btn_3).setVisibility(View.GONE)

            // Status text comes directly from state_val rather than from the state mapping used in
            // the other branch, and it is drawn in btn_color.
            helper.setText(R.id.tv_state, item.state_val)
            helper.setTextColor(R.id.tv_state, mContext.resources.getColor(R.color.btn_color))

        }
    }
}
