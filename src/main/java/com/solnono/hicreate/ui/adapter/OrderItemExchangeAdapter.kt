/*
 * Turns the order's line items into rows that show an image, name, spec, quantity, prices,
 * shipping and a coloured subtotal. Values set through resetMail are held by the adapter and
 * shared by every row. The remaining-invite count among them decides whether a row offers the
 * friend-deduction toggle or only shows invite progress. Toggling the friend deduction changes
 * item.selectFriend, tells OnCheckPointListener.onCheckFriend and redraws all rows. Tapping the
 * points price only reports the row position through onCheckPoint. The subtotal is built from
 * market_price, mail_amount and the shared deduction amount, or is taken from pay_amount.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.dialog.JumpApplyDialog
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class OrderItemExchangeAdapter(mContext: Context?) : BaseRecycleAdapter<HcOrderRootBean.OrderShopEntity, BaseViewHolder>(mContext) {
    /**
     * Holds the shipping deduction amount as text. resetMail clears and refills it. Each bind
     * shows it in the invite hint and parses it for the subtotal.
     */
    private val total_deduction_mail_amount = StringBuffer()
    private var invited_num: Int = 0
    private var need_num: Int = 0
    /**
     * When this is zero, rows show the friend-deduction toggle and the subtotal honours
     * selectFriend. When it is positive, rows show invite progress instead and the subtotal
     * ignores selectFriend.
     */
    private var differ_invite_num: Int = 0
    /**
     * A single span is created here and attached to every row's subtotal text.
     */
    private var colorSpan: ForegroundColorSpan

    private var drawable: Drawable? = null

    private var checkPointListener: OnCheckPointListener? = null

    init {
        val color = context.resources.getColor(R.color.price_color)
        colorSpan = ForegroundColorSpan(color)
        drawable = context.resources.getDrawable(R.drawable.selector_order_point)
        // setCompoundDrawables draws nothing unless the drawable has bounds. Both sides use
        // intrinsicHeight, so the icon is square.
        drawable?.setBounds(0, 0, drawable!!.intrinsicHeight, drawable!!.intrinsicHeight)
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_shop_exchange, parent, false))
    }

    /**
     * This only stores values and does not refresh the list. The caller must notify the adapter
     * afterwards so rows bind with the new counts and amount.
     */
    fun resetMail(amountPrice: String?, invitedNum: Int, needNum: Int, diffeNUm: Int) {
        total_deduction_mail_amount.setLength(0)
        if (!TextUtils.isEmpty(amountPrice)) total_deduction_mail_amount.append(amountPrice)
        invited_num = invitedNum
        need_num = needNum
        differ_invite_num = diffeNUm
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)

        val imageView = holder?.getView<ImageView>(R.id.iv_shop_logo)
        val dip2px = DensityUtil.dip2px(context, 4)
        item.image?.let {
            imageView?.let { it1 ->
                GlideEngine.createGlideEngine()
                        .loadRoundImage(context,  dip2px, it,  it1)
            }
        }
        // A recycled row could otherwise keep the image loaded by an earlier bind.
        if (item.image == null) imageView?.setImageDrawable(null)

        //选择报销抵扣按钮
        val tv_num_price = holder?.getView<TextView>(R.id.tv_price_num)
        tv_num_price?.text = "-\u00A5" + AppUtils.formatToPrice(item.deduction_amount)
        tv_num_price?.isSelected = item.selectFriend


        /**
         * 使用好友数报销抵扣
         */
        var tv_user_point_switch = holder?.getView<TextView>(R.id.tv_user_point_switch)

        // Only an exact zero enables the toggle and its click handling.
        if (differ_invite_num == 0) {
            tv_user_point_switch?.setCompoundDrawables(drawable, null, null, null)
            tv_user_point_switch?.text = "(已抵扣" + item.deduction_friends + "好友,请提交订单)"
            if (item.selectFriend) {
                tv_user_point_switch?.isSelected = true
            } else {
                tv_user_point_switch?.isSelected = false
            }
            tv_user_point_switch?.setOnClickListener {
                // Turning the deduction off needs confirmation, and only the left button clears
                // the flag. The right button dismisses the dialog and keeps the deduction. Turning
                // it on happens at once with no dialog.
                if (item.selectFriend) {
                    JumpApplyDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("是否使用好友数抵扣？\n取消使用好友数抵扣将按商品原运费，进行支付")
                            .setLeftButton("不使用抵扣"
                            ) { dialog, which ->
                                dialog?.dismiss()
                                item.selectFriend = false
                                checkPointListener?.onCheckFriend()
                                notifyDataSetChanged()
                            }
                            .setRightButton("使用好友数抵扣"
                            ) { dialog, which ->
                                dialog?.dismiss()
                            }.show()
                } else {
                    item.selectFriend = true
                    notifyDataSetChanged()
                    checkPointListener?.onCheckFriend()
                }
            }
        } else {
            // The click listener is cleared here, so a recycled row does not keep one set by an
            // earlier bind.
            tv_user_point_switch?.setOnClickListener(null)
            // With need_num 5, an amount of "8", invited_num 3 and differ_invite_num 2, this reads
            // (邀请满5个好友可抵扣8元运费)\n(已邀请3个好友,还差2人).
            tv_user_point_switch?.text = "(邀请满" + need_num + "个好友可抵扣" + total_deduction_mail_amount + "元运费)\n(已邀请" + invited_num + "个好友,还差" + differ_invite_num + "人)"
            tv_user_point_switch?.setCompoundDrawables(null, null, null, null)
        }

        //部件名称
        val tv_part_name = holder?.getView<TextView>(R.id.tv_part_name)
        tv_part_name?.text = item.name

        //部件规格
        val tv_sku = holder?.getView<TextView>(R.id.tv_sku)
        var ll_selector_sku = holder?.getView<LinearLayout>(R.id.ll_selector_sku)
        // TextUtils.isEmpty treats null as empty, so a null spec also hides the spec row.
        if (TextUtils.isEmpty(item.sku_val)) {
            ll_selector_sku?.visibility = View.GONE
        } else {
            ll_selector_sku?.visibility = View.VISIBLE
            tv_sku?.text = "规格:" + item.sku_val
        }

        //部件数量
        val tv_sku_number = holder?.getView<TextView>(R.id.tv_sku_number)
        val tv_part_number = holder?.getView<TextView>(R.id.tv_part_number)
        tv_sku_number?.text = "x" + item.num
        tv_part_number?.text = "x" + item.num

        //部件原价
        val tv_sku_price_old = holder?.getView<TextView>(R.id.tv_price_old)
        tv_sku_price_old?.text = "价值¥" + AppUtils.formatToPrice(item.market_price_single)

        //部件现价
        val tv_part_price_old = holder?.getView<TextView>(R.id.tv_part_price_old)
        tv_part_price_old?.text = "\u00A5" + AppUtils.formatToPrice(item.market_price)

        /**
         * 选择自有积分抵扣
         */

        var tv_sku_price_point = holder?.getView<TextView>(R.id.tv_sku_price_point)
        tv_sku_price_point?.text = "-\u00A5" + AppUtils.formatToPrice(item.point)
        tv_sku_price_point?.isSelected = item.selectPoint

        // The listener is set again on each bind, so a recycled view reports the position it was
        // last bound to. The adapter itself does not change selectPoint here.
        tv_sku_price_point?.setOnClickListener {
            checkPointListener?.onCheckPoint(position)
        }

        //运费
        val tv_amount = holder?.getView<TextView>(R.id.tv_amount)
        tv_amount?.text = "\u00A5" + AppUtils.formatToPrice(item.mail_amount)

        //购买数量、价格
        val tv_count = holder?.getView<TextView>(R.id.tv_count)
        // These values are parsed once and shared by the subtotal branches below.
        var amountPrice = AppUtils.textToBigDecimal(total_deduction_mail_amount.toString())
        var orderPrice = AppUtils.textToBigDecimal(item.mail_amount)
        var partPrice = AppUtils.textToBigDecimal(item.market_price)

        // With invites still missing, the subtotal is pay_amount when points are selected,
        // otherwise market_price plus mail_amount.
        if (differ_invite_num > 0) {
            if (item.selectPoint) {
                val price_amount = AppUtils.formatToPrice(item.pay_amount)
                val priceSpan = SpannableString("共" + item.num + "件 小计:\u00A5" + price_amount)
                // The span begins one character before the amount, so the ¥ sign is coloured too.
                // In "共2件 小计:¥15.00" the last six characters, "¥15.00", are coloured.
                priceSpan.setSpan(colorSpan, priceSpan.length - price_amount!!.length - 1, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_count?.text = priceSpan
            } else {
                // This shows the sum's own toString and does not pass it through formatToPrice,
                // unlike the pay_amount branch.
                val price_amount = (partPrice.add(orderPrice)).toString()
                val priceSpan = SpannableString("共" + item.num + "件 小计:\u00A5" + price_amount)
                priceSpan.setSpan(colorSpan, priceSpan.length - price_amount.length - 1, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_count?.text = priceSpan
            }
        } else {
            // With the toggle available, the subtotal depends on both flags. Points plus friends
            // gives mail_amount minus the deduction. Points alone gives mail_amount. Friends alone
            // gives market_price plus mail_amount minus the deduction. Neither gives market_price
            // plus mail_amount.
            if (item.selectPoint) {
                if (item.selectFriend) {
                    // For example, mail_amount 10 and a deduction of 8 give a subtotal of 2.
                    val price_amount = ((orderPrice.subtract(amountPrice)).toString())
                    val priceSpan = SpannableString("共" + item.num + "件 小计:\u00A5" + price_amount)
                    priceSpan.setSpan(colorSpan, priceSpan.length - price_amount.length - 1, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_count?.text = priceSpan
                } else {
                    val price_amount = (orderPrice).toString()
                    val priceSpan = SpannableString("共" + item.num + "件 小计:\u00A5" + price_amount)
                    priceSpan.setSpan(colorSpan, priceSpan.length - price_amount.length - 1, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_count?.text = priceSpan
                }
            } else {
                if (item.selectFriend) {
                    val price_amount = ((partPrice.add(orderPrice)).subtract(amountPrice)).toString()
                    val priceSpan = SpannableString("共" + item.num + "件 小计:\u00A5" + price_amount)
                    priceSpan.setSpan(colorSpan, priceSpan.length - price_amount.length - 1, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_count?.text = priceSpan
                } else {
                    val price_amount = (partPrice.add(orderPrice)).toString()
                    val priceSpan = SpannableString("共" + item.num + "件 小计:\u00A5" + price_amount)
                    priceSpan.setSpan(colorSpan, priceSpan.length - price_amount.length - 1, priceSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_count?.text = priceSpan
                }
            }
        }
        val tv_wallet = holder?.getView<TextView>(R.id.tv_wallet)
        // The remote-area surcharge note is shown only when area_mail_price is not zero.
        if (AppUtils.isZero(item.area_mail_price)) {
            tv_wallet?.visibility = View.GONE
        } else {
            tv_wallet?.visibility = View.VISIBLE
            tv_wallet?.text = "(含偏远地区运费" + AppUtils.formatToPrice(item.area_mail_price) + "元)"
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setOnCheckPointListener(listener: OnCheckPointListener) {
        checkPointListener = listener
    }

    /**
     * onCheckPoint receives the adapter position of the tapped row. onCheckFriend takes no
     * arguments, so the listener has to read selectFriend from the items itself.
     */
    interface OnCheckPointListener {
        fun onCheckPoint(pos: Int)
        fun onCheckFriend()
    }

}
