/*
 * Shows food categories as cells holding a name badge and a rounded picture. The badge background
 * depends only on position: the first and second cells get their own drawables, and every later
 * cell shares a third. The ViewHolder sets the picture's size once, at creation, from the window
 * width.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.FoodBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.GlideEngine

class CateFoodAdapter(context: Context?) :
    BaseRecycleAdapter<FoodBean.RecommendEntity, BaseViewHolder>(context) {


    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.item_cate_food, null)

        return ViewHolder(view)

    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {

        val foodEntity = getItem(position)

        var tvIcon = holder?.getView<TextView>(R.id.tv_icon)
        tvIcon?.text = foodEntity.name
        if (position == 0) {
            tvIcon?.setBackgroundResource(R.drawable.bg_food_one)

        } else if (1 == position) {

            tvIcon?.setBackgroundResource(R.drawable.bg_food_two)
        } else {

            tvIcon?.setBackgroundResource(R.drawable.bg_food_three)
        }

        val round = DensityUtil.dip2px(context, 5)
        val pic = foodEntity.pic
        // With no picture URL nothing is loaded, so a recycled cell keeps its old image. The
        // corner radius is 5 dp converted to pixels.
        if (pic != null && holder != null) {

            val itemImageView = holder.getView<ImageView>(R.id.iv_icon)
            if (itemImageView != null)
                GlideEngine.createGlideEngine().loadRoundImage(context, round, pic, itemImageView)
        }

    }


    class ViewHolder(view: View) : BaseViewHolder(view) {

        init {
            var windowWidth = DensityUtil.getWindowWidth(MyApplication.context)

            // square image sized from 235/375 of the screen width, minus 95dp, scaled by 107:138
            val width = windowWidth * 235 * 1.0 / 375 - DensityUtil.dip2px(
                MyApplication.context,
                95
            )
            // Example: a 1080 px window with 95 dp converting to 285 px gives 1080 * 235 / 375 -
            // 285 = 391.8, then 391.8 * 107 / 138 = 303.79, truncated to 303 for both sides.
            val height = (width * 107 / 138).toInt()
            val layoutParams = LinearLayout.LayoutParams(height, height)

            view.findViewById<ImageView>(R.id.iv_icon).layoutParams = layoutParams

        }

    }
}
