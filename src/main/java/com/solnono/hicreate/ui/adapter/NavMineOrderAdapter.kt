package com.solnono.hicreate.ui.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.activity.shop.OrderListActivity
import com.solnono.hicreate.ui.fragment.shop.OrderMainFragment

/**
 * Order-status shortcuts of the Mine tab for self-run (嗨创) orders. Its data is fixed and built in
 * init; a tap opens the order list at that status's tab.
 */
class NavMineOrderAdapter(layoutResId: Int) : BaseQuickAdapter<NavMineOrderAdapter.NVA_CATE, BaseViewHolder>(layoutResId) {

    /**
     * pos is the OrderMainFragment tab of the status (0 is all orders).
     */
    enum class NVA_CATE(val value: String, val resId: Int, val pos: Int) {
        ITEM_0("待付款", R.mipmap.icon_tixing, 1),
        ITEM_1("待发货", R.mipmap.icon_fahuo, 2),
        ITEM_2("待收货", R.mipmap.icon_shouhuo, 3),
        ITEM_3("待评价", R.mipmap.mine_evaluate, 4)
    }

    private var payCount = 0
    private var receiveCount = 0

    init {
        setNewData(arrayListOf(NVA_CATE.ITEM_0, NVA_CATE.ITEM_1, NVA_CATE.ITEM_2, NVA_CATE.ITEM_3))
    }

    /**
     * Counts of orders waiting for payment and for receipt, shown on ITEM_0 and ITEM_2.
     */
    fun resetOrderNum(payNum: Int, receiveNum: Int) {
        payCount = payNum
        receiveCount = receiveNum
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: NVA_CATE?) {
        helper.getView<ImageView>(R.id.iv_img)?.setImageResource(item?.resId ?: 0)
        helper.getView<TextView>(R.id.tv_value)?.text = item?.value
        val num = when (item) {
            NVA_CATE.ITEM_0 -> payCount
            NVA_CATE.ITEM_2 -> receiveCount
            else -> 0
        }
        helper.getView<TextView>(R.id.tv_num)?.apply {
            visibility = if (num > 0) View.VISIBLE else View.INVISIBLE
            text = AppUtils.formatMineOrderNum(num)
        }
    }

    /**
     * Installs the adapter's own routing.
     */
    fun setOnItemClickListener() {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position) ?: return@setOnItemClickListener
            val intent = Intent(mContext, OrderListActivity::class.java)
            intent.putExtra(OrderListActivity.ORDER_TITLE, "嗨创订单")
            intent.putExtra(OrderMainFragment.ORDER_POS, item.pos)
            mContext.startActivity(intent)
        }
    }
}
