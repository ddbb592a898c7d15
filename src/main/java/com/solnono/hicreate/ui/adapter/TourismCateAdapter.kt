/*
 * Supplies a fixed grid of eight travel category entries, each with a name and icon, and routes
 * taps on them. The list is filled once in init from the enum, so a row's position follows the
 * entry order. A tap either opens a screen directly or hands the entry to a caller-supplied
 * listener. Five of the eight entries first require LoginHelper.checkLogin() to pass. Taps are
 * dispatched only after setOnItemClickListener is called with this adapter's own
 * onItemClickListener.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.ui.activity.shop.ConvertListActivity
import com.solnono.hicreate.ui.activity.shop.HcHomeActivity
import com.solnono.hicreate.ui.activity.shop.JDShopHomeActivity
import com.solnono.hicreate.ui.activity.shop.KillListActivity
import com.solnono.hicreate.ui.activity.shop.TShopHomeActivity
import com.solnono.hicreate.ui.activity.shop.VPHShopHomeActivity
import com.solnono.hicreate.utils.LoginHelper

class TourismCateAdapter(layoutResId: Int) : BaseQuickAdapter<TourismCateAdapter.NVA_CATE, BaseViewHolder>(layoutResId) {

    //分类入口: 名称与图标
    enum class NVA_CATE(val value: String, val resId: Int) {
        ITEM_0("周边游", R.mipmap.home_zb),
        ITEM_1("一日游", R.mipmap.home_yr),
        ITEM_2("景点·门票", R.mipmap.home_mp),
        ITEM_3("租车", R.mipmap.home_zc),
        ITEM_4("向导·包车", R.mipmap.home_bc),
        ITEM_5("主题旅行", R.mipmap.home_zhitu),
        ITEM_6("亲子·游学", R.mipmap.home_qzyx),
        ITEM_7("滑雪", R.mipmap.home_hx)
    }

    init {
        // Entries are added in enum order, so position 0 is ITEM_0 and position 7 is ITEM_7. The
        // click handler maps a position back to its entry through getItem(position).
        val lisk = ArrayList<NVA_CATE>().apply {
            add(NVA_CATE.ITEM_0)
            add(NVA_CATE.ITEM_1)
            add(NVA_CATE.ITEM_2)
            add(NVA_CATE.ITEM_3)
            add(NVA_CATE.ITEM_4)
            add(NVA_CATE.ITEM_5)
            add(NVA_CATE.ITEM_6)
            add(NVA_CATE.ITEM_7)
        }
        setNewData(lisk)
    }

    override fun convert(helper: BaseViewHolder, item: NVA_CATE?) {
        // Icons are local mipmap resources loaded by id. skipMemoryCache(true) keeps Glide from
        // holding them in its memory cache.
        val options = RequestOptions().skipMemoryCache(true)
        Glide.with(mContext).load(item?.resId).apply(options).into(helper.getView<ImageView>(R.id.iv_img))
        val tv_value = helper.getView<TextView>(R.id.tv_value)
        tv_value?.text = item?.value
    }

    /**
     * Overloads the library method: it wraps mListener in the library's click listener and
     * dispatches on the tapped entry. When checkLogin() returns false, the gated branches do
     * nothing here. ITEM_2 reaches mListener only after the login check, while ITEM_4 always
     * reaches it. ITEM_5 and ITEM_6 open their screens with no login check.
     */
    fun setOnItemClickListener(mListener: onItemClickListener) {
        setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val item = getItem(position)
                // getItem returns null for a position outside the data; in that case the tap is
                // ignored.
                if (item != null) {
                    when (item) {
                        NVA_CATE.ITEM_0 -> {
                            if (LoginHelper.checkLogin()) {
                                val intent = Intent(mContext, TShopHomeActivity::class.java)
                                // Of the screens opened here, only this one receives an extra: the
                                // "type" key set to Constant.SHOP_CHANEL_TB.
                                intent.putExtra("type", Constant.SHOP_CHANEL_TB)
                                mContext.startActivity(intent)
                            }
                        }
                        NVA_CATE.ITEM_1 -> {
                            if (LoginHelper.checkLogin()) {
                                val intent = Intent(mContext, JDShopHomeActivity::class.java)
                                mContext.startActivity(intent)
                            }
                        }
                        NVA_CATE.ITEM_2 -> {
                            if (LoginHelper.checkLogin()) {
                                mListener.onItemClick(item)
                            }
                        }
                        NVA_CATE.ITEM_3 -> {
                            if (LoginHelper.checkLogin()) {
                                val intent = Intent(mContext, VPHShopHomeActivity::class.java)
                                mContext.startActivity(intent)
                            }
                        }
                        NVA_CATE.ITEM_4 ->
                            mListener.onItemClick(item)
                        NVA_CATE.ITEM_5 -> {
                            mContext.startActivity(Intent(mContext, HcHomeActivity::class.java))
                        }
                        NVA_CATE.ITEM_6 -> {
                            mContext.startActivity(Intent(mContext, KillListActivity::class.java))
                        }
                        NVA_CATE.ITEM_7 -> {
                            if (LoginHelper.checkLogin()) {
                                mContext.startActivity(Intent(mContext, ConvertListActivity::class.java))
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Receives the entries this adapter does not open itself, ITEM_2 and ITEM_4. When called from
     * the handler above, the item is never null.
     */
    interface onItemClickListener {
        fun onItemClick(item: NVA_CATE?)
    }


}
