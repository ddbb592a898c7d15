/*
 * Binds one channel order per row of a paged list: order number, state, goods image, a goods title
 * led by a channel logo, order time, and two labelled amounts whose values are colored. onCreateVH
 * inflates item_chanel_order, and onBindVH reads getItem(position) and fills each view through
 * safe calls. toImageSpan picks the logo from the order's type string. The seven logo spans are
 * built once with the adapter and reused by every row, so binding creates only the text spans.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.ChanelOrderBean
import com.solnono.hicreate.utils.CenteredImageSpan
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.util.CommonUtil

class ChanelOrderAdapter(context: Context?) : BaseRecyclePagerAdapter<ChanelOrderBean.OrderEntity, BaseViewHolder>(context) {

    /**
     * One span per channel logo, made from the adapter's context and shared by all rows, so the
     * same instance can sit in many title strings at once.
     */
    private val tbImageSpan =
        CenteredImageSpan(context, R.mipmap.icon_tao)
    private val tmImageSpan =
        CenteredImageSpan(context, R.mipmap.icon_taobao)
    private val jdImageSpan =
        CenteredImageSpan(context, R.mipmap.icon_jd)
    private val pddImageSpan =
        CenteredImageSpan(context, R.mipmap.pdd_a_icon)
    private val vphImageSpan =
        CenteredImageSpan(context, R.mipmap.wph_logo)
    private val mtImageSpan =
        CenteredImageSpan(context, R.mipmap.mt_logo_order)
    private val kfcImageSpan =
        CenteredImageSpan(context, R.mipmap.kfc_logo_next)

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(this.context).inflate(R.layout.item_chanel_order, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)

        val tvTrade: TextView? = holder?.getView(R.id.tv_trade_id)
        tvTrade?.text = "订单号:" + item.trade_id

        val tv_order_state: TextView? = holder?.getView(R.id.tv_order_state)
        // A null state_txt clears the recycled view's previous state text.
        if (tv_order_state != null) {
            tv_order_state.text = item.state_txt
        }

        val iv_product: ImageView? = holder?.getView(R.id.iv_product)
        // 4 dp converted to pixels for the screen density and passed to loadRoundImage.
        val type = DensityUtil.dip2px(context, 4)
        // A null goods or an empty image both give "", and otherwise the non-empty URL is used, so
        // image is never null at runtime and the check before loading only narrows the type.
        val image = if (TextUtils.isEmpty(item.goods?.image)) {
            ""
        } else {
            item.goods?.image
        }
        if (image != null && iv_product != null) {
            GlideEngine.createGlideEngine().loadRoundImage(context, type, image, iv_product)
        }


        // Same rule as the image: a null goods or an empty name gives "", so the title never gets
        // the text null appended.
        val goodsName = if (TextUtils.isEmpty(item.goods?.name)) {
            ""
        } else {
            item.goods?.name
        }
        val imageSpan = toImageSpan(item.type)
        // "icon" is a four-character placeholder that the image span covers. For example, the name
        // "Shoes" gives "iconShoes", and characters 0–3 are drawn as the channel logo.
        // Without a logo the name is shown alone.
        val originText = if (imageSpan != null) "icon" + goodsName else goodsName.orEmpty()

        //spannable 控制图片与文字显示一体
        val spannable = SpannableString(originText)

        if (imageSpan != null) {
            // Set only when the prefix was added, so the range 0 to 4 always lies inside the
            // string.
            spannable.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


        val tv_goods_name: TextView? = holder?.getView(R.id.tv_goods_name)
        //商品标题
        tv_goods_name?.text = spannable

        //支付价格
        val tv_price: TextView? = holder?.getView(R.id.tv_price)
        tv_price?.text = "¥" + AppUtils.formatToPrice(item.pay_price)

        //下单时间
        val tv_order_time: TextView? = holder?.getView(R.id.tv_order_time)
        // pay_time is multiplied by 1000 before it reaches getSMillon, as a count of seconds would
        // be to become milliseconds.
        tv_order_time?.text = "下单时间:" + CommonUtil.getSMillon(item.pay_time * 1000)
        //佣金
        val colorText = ForegroundColorSpan(context.resources.getColor(R.color.price_color))
        val commission = "预估佣金:¥" + AppUtils.formatToPrice(item.ziji_money)
        val commissionSpan = SpannableString(commission)
        // Index 5 is the length of the label 预估佣金:, so only the amount is colored; for 预估佣金:¥12.50
        // the span runs from 5 to the end and covers ¥12.50.
        commissionSpan.setSpan(
            colorText,
            5,
            commissionSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val tv_commssion: TextView? = holder?.getView(R.id.tv_commssion)
        tv_commssion?.text = commissionSpan


        //实付金额
        val payMoneyStr = "实付金额:¥" + AppUtils.formatToPrice(item.pay_price)
        val payMoneySpan = SpannableString(payMoneyStr)
        // The label 实付金额: is also 5 characters, so the same start index colors only ¥ and the
        // amount.
        payMoneySpan.setSpan(
            colorText,
            5,
            payMoneySpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val tvPayMoney: TextView? = holder?.getView(R.id.tv_pay_money)
        tvPayMoney?.text = payMoneySpan

    }

    /**
     * Maps the order type to a shared logo span: null or empty gives null, both MT constants share
     * the MT logo, and an unmatched type gives null, which leaves the title without a logo or
     * prefix.
     */
    private fun toImageSpan(type: String?): ImageSpan? {
        if (TextUtils.isEmpty(type))
            return null
        return when (type) {
            Constant.SHOP_CHANEL_TB -> tbImageSpan
            Constant.SHOP_CHANEL_TM -> tmImageSpan
            Constant.SHOP_CHANEL_JD -> jdImageSpan
            Constant.SHOP_CHANEL_PDD -> pddImageSpan
            Constant.SHOP_CHANEL_VPH -> vphImageSpan
            Constant.SHOP_CHANEL_MT, Constant.SHOP_CHANEL_MT_Y -> mtImageSpan
            Constant.SHOP_CHANEL_KFC -> kfcImageSpan
            else -> null
        }
    }
}
