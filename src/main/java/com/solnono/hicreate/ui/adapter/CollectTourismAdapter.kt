/*
 * Binds collected tour products into a paged list: a tag from line_type, a rounded product image,
 * the name, the score and a price whose number is enlarged. onCreateVH inflates
 * item_tourism_collect, and onBindVH reads getItem(position). Safe calls are used throughout, so a
 * null item or a missing view skips that field instead of failing.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.CollectItemBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

/**
 * 产品收藏
 */
class CollectTourismAdapter constructor(context: Context)
    : BaseRecyclePagerAdapter<CollectItemBean, BaseViewHolder>(context) {
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_tourism_collect, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        //1跟团游2自由行3私家团
        val tv_type_tag: TextView? = holder?.getView(R.id.tv_type_tag)
        // Only "1", "2" and "3" set a tag. Any other line_type clears it.
        if ("1" == item?.line_type) {
            tv_type_tag?.text = "跟团游"
        } else if ("2" == item?.line_type) {
            tv_type_tag?.text = "自由行"
        } else if ("3" == item?.line_type) {
            tv_type_tag?.text = "私家团"
        } else {
            tv_type_tag?.text = ""
        }

        //product_image
        val iv_product: ImageView? = holder?.getView(R.id.iv_product)
        // 6 dp converted to pixels and handed to loadRoundImage.
        val type = DensityUtil.dip2px(context, 6)
        if (item != null && item.pict_url != null && iv_product != null) {
            var urlImage = item.pict_url!!
            GlideEngine.createGlideEngine().loadRoundImage(context, type, urlImage, iv_product)
        }
        //标题
        val tv_title: TextView? = holder?.getView(R.id.tv_name)
        tv_title?.text = item?.name
        //评分
        val tv_tour_score: TextView? = holder?.getView(R.id.tv_tour_score)
        tv_tour_score?.text = "${item?.score}分"
        //价格
        val originPriceText = "¥" + item?.price + "起"
        val spannablePrice = SpannableString(originPriceText)
        val sizeSpan = AbsoluteSizeSpan(15, true)
        // Positions 1 to length minus 1 cover exactly the price between ¥ and 起. For ¥199起, of
        // length 5, the span runs from 1 to 4, so 199 is drawn at 15 dp (the true flag means dip)
        // while ¥ and 起 keep the view's own size.
        spannablePrice.setSpan(sizeSpan, 1, spannablePrice.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val tv_agent_price: TextView? = holder?.getView(R.id.tv_pay_money)
        tv_agent_price?.text = spannablePrice
    }

}
