/*
 * Binds each shop entry of an order to one item_order_shop_travel row: rounded image, name, spec,
 * count, list value, freight, subtotal and remote-area freight. The friend-invite figures set
 * through resetMail are shared by every row. They decide whether the friend line offers a
 * freight-deduction toggle or only shows invite progress. A toggle changes the entry's
 * selectFriend, rebinds the whole list and reports the new state through checkFriendListener.
 * Because onBindVH reads the invite figures on every bind, resetMail must run before the rows bind
 * or be followed by a refresh.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.dialog.JumpApplyDialog
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class OrderItemTravelAdapter(mContext: Context?) : BaseRecycleAdapter<HcOrderRootBean.OrderShopEntity, BaseViewHolder>(mContext) {
    private val colorSpan: ForegroundColorSpan
    /**
     * Receives the entry's new selectFriend value after each toggle; it can be set directly or
     * through setOnCheckFriendListener.
     */
    var checkFriendListener: onCheckFriendListener? = null
    private val total_deduction_mail_amount = StringBuffer()
    /**
     * These invite counters are written only by resetMail and read for every row in onBindVH; a
     * differ_invite_num of 0 means enough friends have been invited.
     */
    private var invited_num = 0
    private var need_num = 0
    private var differ_invite_num = 0
    private var drawable: Drawable? = null

    init {
        val colorId = context.resources.getColor(R.color.price_color)
        colorSpan = ForegroundColorSpan(colorId)
        drawable = context.resources.getDrawable(R.drawable.selector_order_point)
        if (drawable != null) {
            // Uses the intrinsic height for both width and height, so the bounds are always a
            // square.
            drawable!!.setBounds(0, 0, drawable!!.intrinsicHeight, drawable!!.intrinsicHeight)
        }
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_shop_travel, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * Clears the previous amount before appending, so a null or empty amountPrice leaves the
     * buffer empty instead of keeping the old value.
     */
    fun resetMail(amountPrice: String?, invitedNum: Int, needNum: Int, diffeNUm: Int) {
        total_deduction_mail_amount.setLength(0)
        if (!TextUtils.isEmpty(amountPrice)) {
            total_deduction_mail_amount.append(amountPrice)
        }
        invited_num = invitedNum
        need_num = needNum
        differ_invite_num = diffeNUm
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        val ivUrl = holder?.getView<ImageView>(R.id.iv_image)
        // A 4 dp corner radius, converted to pixels, for the rounded image load.
        val dp = DensityUtil.dip2px(context, 4)
        item.image?.let {
            ivUrl?.let { it1 ->
                GlideEngine.createGlideEngine().loadRoundImage(context, dp, it, it1)
            }
        }
        // Clears the image when the entry has none, so a recycled row does not keep the previous
        // entry's picture.
        if (item.image == null) ivUrl?.setImageDrawable(null)
        val tvFriend: TextView? = holder?.getView(R.id.tv_friend)
        // When no more invites are needed, the line becomes a toggle for the deduction; otherwise
        // it only shows invite progress.
        if (differ_invite_num == 0) {
            tvFriend?.text = "(已抵扣" + need_num + "个好友,请提交订单)"
            tvFriend?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The first tap turns the deduction on directly; a tap while it is on asks for
                    // confirmation before turning it off.
                    if (!item.selectFriend) {
                        item.selectFriend = true
                        // Refreshes every row rather than just this one, then reports true.
                        notifyDataSetChanged()
                        checkFriendListener?.onCheckFriend(item.selectFriend)
                    } else {
                        JumpApplyDialog.Builder(context).setTitle("提示")
                            .setMessage("是否使用好友数抵扣？\n取消使用好友数抵扣将按商品原运费，进行支付")
                            .setLeftButton("不使用抵扣", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    dialog?.dismiss()
                                    // The left button turns the deduction off, refreshes the list
                                    // and reports false; the right button only closes the dialog
                                    // and keeps the deduction on.
                                    item.selectFriend = !item.selectFriend
                                    notifyDataSetChanged()
                                    checkFriendListener?.onCheckFriend(item.selectFriend)
                                }
                            }).setRightButton("使用好友数抵扣", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    dialog?.dismiss()
                                }
                            }).show()
                    }
                }
            })
        } else {
            tvFriend?.text = "(邀请满${need_num}个好友可免费领取大礼包)\n(已邀请${invited_num}个好友,还差${differ_invite_num}人)"
            // Removes any listener left by an earlier bind of this recycled view, so the progress
            // text does not respond to taps.
            tvFriend?.setOnClickListener(null)
        }
        // The selected state sets the look of the friend line in both branches.
        tvFriend?.setSelected(item.selectFriend)


        val tvGoodsName: TextView? = holder?.getView<TextView>(R.id.tv_goods_name)
        tvGoodsName?.text = item.name
        val tvSku = holder?.getView<TextView>(R.id.tv_sku)
        // The spec line is hidden when sku_val is null or empty.
        if (TextUtils.isEmpty(item.sku_val)) {
            tvSku?.visibility = View.GONE
        } else {
            tvSku?.visibility = View.VISIBLE
            tvSku?.text = "规格:" + item.sku_val
        }


        val tvCount: TextView? = holder?.getView<TextView>(R.id.tv_sku_number)
        val tvCountReal: TextView? = holder?.getView<TextView>(R.id.tv_count_equal)
        tvCount?.text = "x" + item.num.toString()
        tvCountReal?.text = "x" + item.num.toString()
        val tvPrice: TextView? = holder?.getView<TextView>(R.id.tv_price_old)
        tvPrice?.text = "价值¥" + AppUtils.formatToPrice(item.market_price_single)



        val tvFreight: TextView? = holder?.getView<TextView>(R.id.tv_amount)
        tvFreight?.text = "¥" + AppUtils.formatToPrice(item.mail_amount)


        val tvResult: TextView? = holder?.getView<TextView>(R.id.tv_count)
        val money = "¥" + AppUtils.formatToPrice(item.pay_amount)
        val content = "共" + item.num.toString() + "件 小计:" + money
        val style = SpannableString(content)

        // Colours only the price suffix, because the span starts at the content length minus the
        // money length; if money is 6 characters and content is 14, the span covers 8 to 14.
        style.setSpan(colorSpan, style.length - money.length, style.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvResult?.text = style
        val tvSend: TextView? = holder?.getView(R.id.tv_wallet)

        // The remote-area freight note appears only when area_mail_price is not zero.
        if (AppUtils.isZero(item.area_mail_price)) {
            tvSend?.visibility = View.GONE
        } else {
            tvSend?.visibility = View.VISIBLE
            tvSend?.text = "(含偏远地区运费" + AppUtils.formatToPrice(item.area_mail_price) + "元)"
        }

    }

    /**
     * 接口回调 是否 使用抵扣运费 好友邀请数量
     */
    interface onCheckFriendListener {
        fun onCheckFriend(flag: Boolean)
    }

    /**
     * Same as assigning checkFriendListener directly; a later call replaces the earlier listener.
     */
    fun setOnCheckFriendListener(onItemListener: onCheckFriendListener) {
        checkFriendListener = onItemListener
    }
}
