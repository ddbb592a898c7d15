package com.solnono.hicreate.ui.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.activity.me.CollectListActivity
import com.solnono.hicreate.ui.activity.me.LocalAddressActivity
import com.solnono.hicreate.ui.activity.me.SettingActivity

/**
 * Tool grid of the Mine tab. Its data is fixed and built in init. ITEM_0 (merchant settle-in) and
 * ITEM_4 (customer service) go to the host's onItemClickListener; the adapter opens the others.
 */
class NavMineToolAdapter(layoutResId: Int) : BaseQuickAdapter<NavMineToolAdapter.NVA_CATE, BaseViewHolder>(layoutResId) {

    //工具入口: 名称与图标
    enum class NVA_CATE(val value: String, val resId: Int) {
        ITEM_0("商家入驻", R.mipmap.mine_settle),
        ITEM_1("我的收藏", R.mipmap.mine_collect),
        ITEM_2("收货地址", R.mipmap.mine_address),
        ITEM_3("设置", R.mipmap.mine_setting),
        ITEM_4("联系客服", R.mipmap.mine_service)
    }

    /**
     * Unread customer-service messages, shown on ITEM_4.
     */
    private var msgCount = 0

    init {
        setNewData(arrayListOf(NVA_CATE.ITEM_0, NVA_CATE.ITEM_1, NVA_CATE.ITEM_2, NVA_CATE.ITEM_3, NVA_CATE.ITEM_4))
    }

    fun resetMsgCount(num: Int) {
        msgCount = num
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: NVA_CATE?) {
        helper.getView<ImageView>(R.id.iv_img)?.setImageResource(item?.resId ?: 0)
        helper.getView<TextView>(R.id.tv_value)?.text = item?.value
        // Every row sets the badge, so a recycled row never keeps another row's count.
        helper.getView<TextView>(R.id.tv_num)?.apply {
            visibility = if (NVA_CATE.ITEM_4 == item && msgCount > 0) View.VISIBLE else View.INVISIBLE
            text = AppUtils.formatMineOrderNum(msgCount)
        }
    }

    /**
     * Wraps the library listener, so it replaces any click listener set before it.
     */
    fun setOnItemClickListener(mListener: onItemClickListener) {
        setOnItemClickListener { _, _, position ->
            when (val item = getItem(position)) {
                NVA_CATE.ITEM_1 -> mContext.startActivity(Intent(mContext, CollectListActivity::class.java))
                // Without the "confirm" type the address list only manages addresses.
                NVA_CATE.ITEM_2 -> mContext.startActivity(Intent(mContext, LocalAddressActivity::class.java))
                NVA_CATE.ITEM_3 -> mContext.startActivity(Intent(mContext, SettingActivity::class.java))
                else -> mListener.onItemClick(item)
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
