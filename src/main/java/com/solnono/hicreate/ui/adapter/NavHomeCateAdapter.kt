package com.solnono.hicreate.ui.adapter

import android.content.Intent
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

/**
 * Home channel grid. Its data is fixed and built in init. The adapter opens the shop channels
 * itself; ITEM_2, ITEM_4, ITEM_8 and ITEM_9 go to the host's onItemClickListener.
 */
class NavHomeCateAdapter(layoutResId: Int) : BaseQuickAdapter<NavHomeCateAdapter.NVA_CATE, BaseViewHolder>(layoutResId) {

    //频道入口: 名称与图标
    enum class NVA_CATE(val value: String, val resId: Int) {
        ITEM_0("淘宝", R.mipmap.icon_platform_taobao),
        ITEM_1("京东", R.mipmap.icon_platform_jd),
        ITEM_2("拼多多", R.mipmap.icon_pdd),
        ITEM_3("唯品会", R.mipmap.wph_b_logo),
        ITEM_4("美团外卖", R.mipmap.mt_logo_order),
        ITEM_5("嗨创自营", R.mipmap.hilogo),
        ITEM_6("限时秒杀", R.mipmap.home_ms),
        ITEM_7("兑换中心", R.mipmap.home_dh),
        ITEM_8("幸运抽奖", R.mipmap.home_cj),
        ITEM_9("肯德基", R.mipmap.kfc_logo_next)
    }

    init {
        // The list order sets the grid order. ITEM_8 is left out: only the older home
        // (HomeNewFragment, through NavCateItemListener) has the lucky-draw banner it opens.
        setNewData(arrayListOf(NVA_CATE.ITEM_0, NVA_CATE.ITEM_1, NVA_CATE.ITEM_2, NVA_CATE.ITEM_3,
                NVA_CATE.ITEM_4, NVA_CATE.ITEM_5, NVA_CATE.ITEM_6, NVA_CATE.ITEM_7, NVA_CATE.ITEM_9))
    }

    override fun convert(helper: BaseViewHolder, item: NVA_CATE?) {
        // Icons are local resources and are reloaded on each bind without the memory cache.
        Glide.with(mContext).load(item?.resId).apply(RequestOptions().skipMemoryCache(true))
                .into(helper.getView<ImageView>(R.id.iv_img))
        helper.getView<TextView>(R.id.tv_value)?.text = item?.value
    }

    /**
     * Wraps the library listener, so it replaces any click listener set before it.
     */
    fun setOnItemClickListener(mListener: onItemClickListener) {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position) ?: return@setOnItemClickListener
            // The shop channels need a login, except the self-run mall and the flash sale.
            when (item) {
                NVA_CATE.ITEM_0 -> if (LoginHelper.checkLogin()) {
                    val intent = Intent(mContext, TShopHomeActivity::class.java)
                    intent.putExtra("type", Constant.SHOP_CHANEL_TB)
                    mContext.startActivity(intent)
                }
                NVA_CATE.ITEM_1 -> if (LoginHelper.checkLogin()) {
                    mContext.startActivity(Intent(mContext, JDShopHomeActivity::class.java))
                }
                NVA_CATE.ITEM_3 -> if (LoginHelper.checkLogin()) {
                    mContext.startActivity(Intent(mContext, VPHShopHomeActivity::class.java))
                }
                NVA_CATE.ITEM_5 -> mContext.startActivity(Intent(mContext, HcHomeActivity::class.java))
                NVA_CATE.ITEM_6 -> mContext.startActivity(Intent(mContext, KillListActivity::class.java))
                NVA_CATE.ITEM_7 -> if (LoginHelper.checkLogin()) {
                    mContext.startActivity(Intent(mContext, ConvertListActivity::class.java))
                }
                // PDD (auth first), Meituan, lucky draw and KFC need data the host holds.
                NVA_CATE.ITEM_2, NVA_CATE.ITEM_4, NVA_CATE.ITEM_8, NVA_CATE.ITEM_9 -> mListener.onItemClick(item)
            }
        }
    }

    /**
     * Callback for the entries the host handles itself.
     */
    interface onItemClickListener {
        fun onItemClick(entity: NVA_CATE?)
    }
}
