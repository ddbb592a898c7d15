/*
 * Binds tourism items into cards inflated from item_tourism_home for a paged list. Any position
 * the base class marks as EMPTY_TYPE keeps that type; every other position gets type 0 or 1 by
 * parity. Those two types differ only in the image height set during binding. Image sizes come
 * from the window width, measured once at construction. Binding fills the name, labels, commission
 * texts and a styled price line, and a stored preference controls whether the share line is shown.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.NavTourismItemEntity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.screen.CustomLabelsView

/**
 * 旅游导航适配器
 */
class NavTourismPageAdapter(context: Context?) : BaseRecyclePagerAdapter<NavTourismItemEntity, BaseViewHolder>(context) {

    /**
     * Extra height of 30dp in pixels, added only to the image of rows whose type is not 0.
     */
    private val marginHeight = DensityUtil.dip2px(context, 30)
    /**
     * Half the window width after removing 15dp on each side; for example, a 1080px window at
     * density 3 gives (1080 − 90) / 2 = 495.0. It is computed once, so a later change in window
     * width is ignored.
     */
    private var imageHeight = ((DensityUtil.getWindowWidth(MyApplication.getContext()) - DensityUtil.dip2px(MyApplication.getContext(), 15 * 2))) / 2.0
    /**
     * viewType is not used: every type inflates the same layout.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return BaseViewHolder( LayoutInflater.from(context).inflate(R.layout.item_tourism_home, parent, false))
    }


    /**
     * The base type is checked first so its EMPTY_TYPE row is not turned into 0 or 1 by position
     * parity.
     */
    override fun getItemViewType(position: Int): Int {
        //基类的特殊条目类型原样返回
        if (BaseRecyclePagerAdapter.EMPTY_TYPE == super.getItemViewType(position)) return BaseRecyclePagerAdapter.EMPTY_TYPE
        // For example, position 4 gives 0 and position 5 gives 1.
        return if (0 == position % 2) 0 else 1 //偶数位置为0，奇数位置为1
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position)
        val image = holder?.getView<ImageView>(R.id.image)
        item?.pict_url?.let { if (null != image) GlideEngine.createGlideEngine().loadImage(context, it, image) }
        // Type 0 gets a square 495×495 image in the example above; any other type is 495 wide and
        // 495 + 90 = 585 tall.
        image?.layoutParams = if (getItemViewType(position) == 0) LinearLayout.LayoutParams(imageHeight.toInt(), imageHeight.toInt()) else LinearLayout.LayoutParams(imageHeight.toInt(), imageHeight.toInt() + marginHeight)

        val name = holder?.getView<TextView>(R.id.name)
        name?.text = item?.name

        val label = holder?.getView<CustomLabelsView>(R.id.label)
        label?.setLabels(item?.label) //设置标签

        /*佣金开始*/
        val autoReturn = holder?.getView<TextView>(R.id.auto_return)
        autoReturn?.text = "自购返¥${item?.return_commission}"

        // When the key is unset, the -1 default keeps the share line hidden.
        val shareShow = SPUtils.getInstance().getInt("tourism_share_show", -1)

        val shareReturn = holder?.getView<TextView>(R.id.share_return)
        shareReturn?.text = "分享赚¥${item?.share_commission}"
        // The share line is visible only when the stored flag equals 1 and AppUtils.isZero does
        // not report the share commission as zero.
        shareReturn?.visibility = if (AppUtils.isZero(item?.share_commission) || shareShow != 1) View.GONE else View.VISIBLE

        holder?.getView<TextView>(R.id.sub_name)?.text = item?.sub_name


        val price = holder?.getView<TextView>(R.id.price)
        var adultPrice = "0"
        // A null adult price is shown as "0".
        item?.adult_price?.let { adultPrice = it }

        // context must be non-null here, or the !! throws.
        val colorSpan = ForegroundColorSpan(context!!.resources.getColor(R.color.price_color))
        val spStringSize = AbsoluteSizeSpan(15, true)
        val sp =  SpannableString("¥${adultPrice}起 已售${item?.sham_volume}人")
        // The colour runs from the ¥ at index 0 through the price; for "199" the end is 4, which
        // colours "¥199" but not "起" or the sales count.
        sp.setSpan(colorSpan, 0, adultPrice.length+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The span begins at 1 so the ¥ keeps its normal size and only the price digits become
        // 15dp.
        sp.setSpan(spStringSize,   1, (adultPrice.length+1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        price?.text = sp

    }

}
