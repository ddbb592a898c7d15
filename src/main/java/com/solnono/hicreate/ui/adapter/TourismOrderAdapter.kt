/*
 * Shows a paged list of travel orders and picks each row's layout, button captions and click
 * actions from the order's integer state. getItemViewType turns the state into the view type.
 * onCreateVH inflates one of four layouts and sets the button captions once, when the holder is
 * created. onBindVH fills the fields every row shares and sends button clicks to the one
 * registered OnOrderCheckListener. Holders are reused only for rows of the same view type, so
 * captions fixed at creation always match the handlers attached at bind time.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.TravelOrderRootBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.view.shape.weiget.HTextView

/*
 * Tourism order list; the view type of an item is its order state.
 * */
class TourismOrderAdapter(context: Context?) :
    BaseRecyclePagerAdapter<TravelOrderRootBean.TravelOrderEntity, BaseViewHolder>(context) {

    /**
     * Stays null until setOnOrderCheckListener is called; every handler calls it with ?., so a
     * click before a listener is set does nothing.
     */
    private var onOrderCheckListener: OnOrderCheckListener? = null

    /**
     * Layouts by state: 1 uses the pre layout, 2 and 4 share the travel layout, 3 uses the
     * evaluate layout, 7 uses the lock layout with the refund caption, and every other state uses
     * the lock layout with the details caption.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {

        if (1 == viewType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_order_tourism_pre, parent, false)
            return BaseViewHolder(view)
        } else if (2 == viewType || 4 == viewType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_order_tourism_travel, parent, false)
            val cancelOrder = view.findViewById<HTextView>(R.id.tv_cancel_order)
            // The two travel-layout buttons swap roles between states: in state 2 the left button
            // cancels and the right shows details, while in state 4 the left shows details and the
            // right shows the evaluation.
            cancelOrder.text = if (2 == viewType) "取消订单" else "查看详情"
            val lockOrder = view.findViewById<HTextView>(R.id.tv_lock_order)
            lockOrder.text = if (2 == viewType) "查看详情" else "查看评价"
            return BaseViewHolder(view)
        } else if (3 == viewType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_order_tourism_evaluate, parent, false)
            return BaseViewHolder(view)
        } else if (7 == viewType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_order_tourism_lock, parent, false)
            val lockOrder = view.findViewById<HTextView>(R.id.tv_lock_order)
            lockOrder.text = "查看退款进度"
            return BaseViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_order_tourism_lock, parent, false)
            val lockOrder = view.findViewById<HTextView>(R.id.tv_lock_order)
            lockOrder.text = "查看详情"
            return BaseViewHolder(view)
        }
    }

    /**
     * The base is asked first so that its empty placeholder type wins over any item state;
     * otherwise the raw state is the view type, so states 5 and 6 become separate types that both
     * reach the final else branches.
     */
    override fun getItemViewType(position: Int): Int {
        if (BaseRecyclePagerAdapter.EMPTY_TYPE == super.getItemViewType(position)) {
            return BaseRecyclePagerAdapter.EMPTY_TYPE
        }
        return getItem(position).state
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        // Fields are read with safe calls inside string templates, so a null field is shown as the
        // text null, for example "订单号:null".
        val entity = getItem(position)

        val orderNumberView = holder?.getView<TextView>(R.id.tv_order_number)
        orderNumberView?.text = "订单号:${entity?.number}"
        val stateView = holder?.getView<TextView>(R.id.tv_order_status)
        stateView?.text = entity?.state_txt
        // icon
        val imageView = holder?.getView<ImageView>(R.id.iv_view_icon)
        // A corner radius of 6dp, converted to pixels for the rounded image load.
        val dip2px = DensityUtil.dip2px(context, 6)
        if (entity?.pict_url != null && imageView != null) {
            GlideEngine.createGlideEngine()
                .loadRoundImage(context, dip2px, entity.pict_url!!, imageView)
        }
        val lineSubNameView = holder?.getView<TextView>(R.id.tv_order_name)
        lineSubNameView?.text = entity?.line_sub_name
        val dateView = holder?.getView<TextView>(R.id.tv_order_date)
        dateView?.text = "${entity?.go_date}至${entity?.back_date}"
        val rebateView = holder?.getView<TextView>(R.id.tv_rebate)
        rebateView?.text = "预估返佣¥${entity?.ziji_money}"
        // The size span starts at index 1, so only the amount after the ¥ sign is drawn at 15dp
        // (true means dip units); for "¥1280" the span covers "1280".
        val priceString = "¥${entity?.actual_amount}"
        val priceSpannable = SpannableString(priceString)
        val priceView = holder?.getView<TextView>(R.id.tv_price)
        priceSpannable.setSpan(
            AbsoluteSizeSpan(15, true),
            1,
            priceSpannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        priceView?.text = priceSpannable


        val lineTypeView = holder?.getView<TextView>(R.id.tv_line_type)
        lineTypeView?.text = entity?.line_type_txt



        // These branches repeat the state checks in onCreateVH, so each button's handler matches
        // the caption set when its holder was created.
        if (1 == getItemViewType(position)) {
            val prePayView = holder?.getView<TextView>(R.id.tv_pre_pay)
            // The lambda captures the entity bound at this moment; a recycled holder gets a new
            // lambda on its next bind, so a click always reports the row's current order.
            prePayView?.setOnClickListener(View.OnClickListener {
                onOrderCheckListener?.onPayOrder(entity)
            })
        } else if (2 == getItemViewType(position)) {
            val cancelOrder = holder?.getView<TextView>(R.id.tv_cancel_order)
            cancelOrder?.setOnClickListener(View.OnClickListener {
                onOrderCheckListener?.onCancelOrder(entity)
            })
            val lockOrder = holder?.getView<TextView>(R.id.tv_lock_order)
            lockOrder?.setOnClickListener(View.OnClickListener {
                onOrderCheckListener?.onLockOrder(entity)
            })
        } else if (3 == getItemViewType(position)) {
            // In the evaluate layout, the lock-order button opens the order and the evaluate
            // button starts an evaluation.
            val viewBtn = holder?.getView<TextView>(R.id.tv_lock_order)
            viewBtn?.setOnClickListener(View.OnClickListener {
                onOrderCheckListener?.onLockOrder(entity)
            })
            val evaluateBtn = holder?.getView<TextView>(R.id.tv_order_evaluate)
            evaluateBtn?.setOnClickListener(View.OnClickListener {
                onOrderCheckListener?.onEvaluate(entity)
            })
        } else if (4 == getItemViewType(position)) {
            // State 4: the left button, captioned as details, calls onLockOrder, and the right
            // button, captioned as evaluation, calls onLockEvaluate.
            val viewBtn = holder?.getView<TextView>(R.id.tv_cancel_order)
            viewBtn?.setOnClickListener(View.OnClickListener {
                onOrderCheckListener?.onLockOrder(entity)
            })
            val evaluateBtn = holder?.getView<TextView>(R.id.tv_lock_order)
            evaluateBtn?.setOnClickListener(View.OnClickListener {
                onOrderCheckListener?.onLockEvaluate(entity)
            })
        } else if (7 == getItemViewType(position)) {
            // State 7 has a single button, and it calls the refund callback.
            val refundBtn = holder?.getView<TextView>(R.id.tv_lock_order)
            refundBtn?.setOnClickListener(View.OnClickListener {
                onOrderCheckListener?.onLockRefund(entity)
            })
        } else {
            // Every state not handled above gets one details button that calls onLockOrder.
            val viewBtn = holder?.getView<TextView>(R.id.tv_lock_order)
            viewBtn?.setOnClickListener(View.OnClickListener {
                onOrderCheckListener?.onLockOrder(entity)
            })
        }
    }

    /**
     * There is one callback for each button action, and each receives the order bound to the
     * clicked row.
     */
    public interface OnOrderCheckListener {
        fun onPayOrder(entity: TravelOrderRootBean.TravelOrderEntity)
        fun onCancelOrder(entity: TravelOrderRootBean.TravelOrderEntity)
        fun onLockOrder(entity: TravelOrderRootBean.TravelOrderEntity)
        fun onEvaluate(entity: TravelOrderRootBean.TravelOrderEntity)
        fun onLockEvaluate(entity: TravelOrderRootBean.TravelOrderEntity)
        fun onLockRefund(entity: TravelOrderRootBean.TravelOrderEntity)
    }


    /**
     * Replaces any earlier listener, since only one receiver is held at a time.
     */
    public fun setOnOrderCheckListener(checkListener: OnOrderCheckListener) {
        this.onOrderCheckListener = checkListener
    }
}
