/*
 * Shows a paged list of orders. Each row holds the order number, status text, a nested
 * non-scrolling list of goods, rebate and paid amounts, and up to three action buttons. The row's
 * view type is the order's state, so onCreateVH fixes button visibility and texts once per state.
 * onBindVH then fills in the data and wires each visible button to the OnClickListener method that
 * fits that state. Until setOnClickListener is called, button taps do nothing, while goods taps go
 * to the inherited listener with the outer row position.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.OrderListBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration

class OrderListAdapter(context: Context?) : BaseRecyclePagerAdapter<OrderListBean.OrderListEntity, BaseViewHolder>(context) {

    /**
     * Set only through setOnClickListener; while it is null, every button lambda is a no-op
     * because of the safe call.
     */
    private var onClickListener: OnClickListener? = null
    /**
     * Keyed by row position; onBindVH reuses the entry for a position when one is present,
     * otherwise it builds a new OrderItemAdapter.
     */
    private val map = hashMapOf<Int, OrderItemAdapter>()

    /**
     * A holder made here is only rebound to rows with the same view type, so the per-state texts
     * and visibilities set once here stay correct across binds.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // The spacing decoration is added here rather than in onBindVH so each inner list gets it
        // once; adding it on every bind would stack the spacing.
        val holder = BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false))
        //addItemDecoration
        holder.getView<RecyclerView>(R.id.recyclerView).addItemDecoration(
                SpacesItemDecoration(DensityUtil.dip2px(context, 5)))
        //order action buttons, shown per order state (view type)
        val statusLayout = holder.getView<LinearLayout>(R.id.layout)
        val lineView = holder.getView<View>(R.id.view_line)
        val leftView = holder.getView<TextView>(R.id.tv_left)
        val centerView = holder.getView<TextView>(R.id.tv_center)
        val rightView = holder.getView<TextView>(R.id.tv_right)
        val labelView = holder.getView<TextView>(R.id.tv_label)

        // States 7 and 10 hide the whole button bar and its divider; every other state shows them.
        statusLayout.visibility = if (7 == viewType
                || 10 == viewType) View.GONE else View.VISIBLE
        lineView.visibility = if (7 == viewType
                || 10 == viewType) View.GONE else View.VISIBLE
        // onBindVH narrows this further and hides the label unless the order type is "1".
        labelView.visibility = if (3 == viewType
                || 4 == viewType) View.VISIBLE else View.GONE

        // View types with no branch here (7, 10 and any other) leave the three buttons as the
        // layout defines them. For example, state 6 hides the left button and shows centre "删除订单"
        // and right "再次购买".
        when (viewType) {
            1 -> {
                leftView.visibility = View.GONE
                centerView.visibility = View.GONE
                rightView.visibility = View.VISIBLE
                rightView.text = "立即付款"
            }
            2 -> {
                leftView.visibility = View.GONE
                centerView.visibility = View.GONE
                rightView.visibility = View.VISIBLE
                rightView.text = "再次购买"
            }
            // States 3 and 4 are the only ones that set label text, which matches the label
            // visibility rule above.
            3 -> {
                leftView.visibility = View.VISIBLE
                centerView.visibility = View.VISIBLE
                rightView.visibility = View.VISIBLE
                leftView.text = "再次购买"
                centerView.text = "查看物流"
                rightView.text = "确认收货"
                labelView.text = "提示:确定收货后并评价商品,返现立即到账。"
            }
            4 -> {
                leftView.visibility = View.VISIBLE
                centerView.visibility = View.VISIBLE
                rightView.visibility = View.VISIBLE
                leftView.text = "再次购买"
                centerView.text = "查看物流"
                rightView.text = "立即评价"
                labelView.text = "提示:评价商品后,返现立即到账。"
            }
            5 -> {
                leftView.visibility = View.VISIBLE
                centerView.visibility = View.VISIBLE
                rightView.visibility = View.VISIBLE
                leftView.text = "再次购买"
                centerView.text = "查看物流"
                rightView.text = "查看评价"
            }
            6 -> {
                leftView.visibility = View.GONE
                centerView.visibility = View.VISIBLE
                rightView.visibility = View.VISIBLE
                centerView.text = "删除订单"
                rightView.text = "再次购买"
            }
            // State 8 gets the same buttons as state 5.
            8 -> {
                leftView.visibility = View.VISIBLE
                centerView.visibility = View.VISIBLE
                rightView.visibility = View.VISIBLE
                leftView.text = "再次购买"
                centerView.text = "查看物流"
                rightView.text = "查看评价"
            }
            9 -> {
                leftView.visibility = View.GONE
                centerView.visibility = View.GONE
                rightView.visibility = View.VISIBLE
                rightView.text = "取消"
            }
        }
        return holder
    }

    /**
     * Returns the order's state, so holder configuration is keyed by state; with no items there is
     * nothing to read, so the base class's type is used.
     */
    override fun getItemViewType(position: Int): Int {
        return if (count == 0) super.getItemViewType(position) else getItem(position).state
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        holder?.getView<TextView>(R.id.tv_number)?.text = "订单号:${item.number}"
        holder?.getView<TextView>(R.id.tv_orderStatus)?.text = item.state_val

        //订单列表
        val recyclerView = holder?.getView<RecyclerView>(R.id.recyclerView)
        val adapter = if (map.containsKey(position)) map[position]
        else OrderItemAdapter(context)
        // Reassigned on every bind so the captured position matches the current row; the goods
        // index i is ignored, so tapping any goods item reports the order's position.
        adapter?.onItemClickListener = object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(i: Int) = listener?.onItemClick(position) ?: Unit
        }

        // Vertical scrolling is turned off so the nested goods list does not scroll on its own
        // inside the outer list.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // The order type is set before resetData, so it is already in place when the new goods are
        // loaded.
        adapter?.resetOrderType(item.type)
        adapter?.resetData(item.goodslist)

        //返现
        val span = ForegroundColorSpan(context?.resources?.getColor(R.color.price_color)!!)
        val rebateView = holder?.getView<TextView>(R.id.tv_rebate)
        val labelView = holder?.getView<TextView>(R.id.tv_label)
        // Only type "1" orders show the rebate line; other types hide both the rebate and the
        // label, overriding what onCreateVH set.
        if ("1" == item.type) {
            rebateView?.visibility = View.VISIBLE
            val str = SpannableString("预估返现 ¥${AppUtils.formatToPrice(item.hmoney)}")
            // Index 4 is just past the four-character prefix "预估返现", so the space, ¥ and amount
            // get the price colour; "预估返现 ¥12.00" colours " ¥12.00".
            str.setSpan(span, 4, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            rebateView?.text = str
            // Repeats the onCreateVH rule: the label shows only for states 3 and 4.
            val holderViewType = getItemViewType(position)
            labelView?.visibility = if (3 == holderViewType
                    || 4 == holderViewType) View.VISIBLE else View.GONE
        } else {
            rebateView?.visibility = View.GONE
            labelView?.visibility = View.GONE
        }

        //数量
        holder?.getView<TextView>(R.id.tv_count)?.text =
                "共${item.num}件商品 (运费:¥${AppUtils.formatToPrice(item.mail_price)})"
        //实付
        val pricet = holder?.getView<TextView>(R.id.tv_actualAmount)
        val s = SpannableString("实付金额 ¥${AppUtils.formatToPrice(item.actual_amount)}")
        // The same index 4 skips the four-character prefix "实付金额", so only the amount part is
        // coloured.
        s.setSpan(span, 4, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        pricet?.text = s

        // The button lambdas below capture position at bind time. States without a branch attach
        // no listeners, and since holders are reused only within one view type, older listeners
        // always belong to the same state.
        val leftView = holder?.getView<TextView>(R.id.tv_left)
        val centerView = holder?.getView<TextView>(R.id.tv_center)
        val rightView = holder?.getView<TextView>(R.id.tv_right)
        //订单状态
        when (item.state) {
            1 -> {
                //待付款
                rightView?.setOnClickListener { onClickListener?.pay(position) }
            }
            // State 2 shows only the right button, labelled "再次购买", so it maps to rePay.
            2 -> {
                rightView?.setOnClickListener { onClickListener?.rePay(position) }
            }
            3 -> {
                //待收货
                leftView?.setOnClickListener { onClickListener?.rePay(position) }
                centerView?.setOnClickListener { onClickListener?.lockLogistics(position) }
                rightView?.setOnClickListener { onClickListener?.receipt(position) }
            }
            4 -> {
                //待评价
                leftView?.setOnClickListener { onClickListener?.rePay(position) }
                centerView?.setOnClickListener { onClickListener?.lockLogistics(position) }
                rightView?.setOnClickListener { onClickListener?.rateOrder(position) }
            }
            5 -> {
                //已评价
                leftView?.setOnClickListener { onClickListener?.rePay(position) }
                centerView?.setOnClickListener { onClickListener?.lockLogistics(position) }
                rightView?.setOnClickListener { onClickListener?.lockRate(position) }
            }
            // The left button is hidden in state 6, so only the centre (delete) and right (buy
            // again) buttons get listeners.
            6 -> {
                centerView?.setOnClickListener { onClickListener?.delOrder(position) }
                rightView?.setOnClickListener { onClickListener?.rePay(position) }
            }
            // Wired the same as state 5, matching its identical button texts.
            8 -> {
                leftView?.setOnClickListener { onClickListener?.rePay(position) }
                centerView?.setOnClickListener { onClickListener?.lockLogistics(position) }
                rightView?.setOnClickListener { onClickListener?.lockRate(position) }
            }
            9 -> {
                // Only the right button, labelled "取消", is shown in state 9.
                rightView?.setOnClickListener { onClickListener?.cancelOrder(position) }
            }
        }
    }

    /**
     * Replaces any earlier listener; there is one listener for all rows.
     */
    fun setOnClickListener(clickListener: OnClickListener) {
        this.onClickListener = clickListener
    }

    /**
     * Every method receives the outer row position, not an order id; the implementer resolves the
     * order from the adapter's data at that position.
     */
    interface OnClickListener {
        /**
         * 去付款
         */
        fun pay(pos: Int)

        /**
         * 再次购买
         */
        fun rePay(pos: Int)

        /**
         * 查看物流
         */
        fun lockLogistics(pos: Int)

        /**
         * 确认收货
         */
        fun receipt(pos: Int)

        /**
         * 立即评价
         */
        fun rateOrder(pos: Int)

        /**
         * 查看评价
         */
        fun lockRate(pos: Int)

        /**
         * 删除
         */
        fun delOrder(pos: Int)

        /**
         * 取消订单
         */
        fun cancelOrder(pos: Int)
    }
}
