/*
 * Renders saved bank cards. Each row shows the bank name, a type line and a masked card number,
 * then styles the card from item.type. Each type code from 1 to 7 picks its own set of three
 * resources: the logo that Glide loads into im, the card background on rl and the badge background
 * on im_bank. Any other code falls through to a generic set.
 */
package com.solnono.hicreate.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.MyBankX

class MyBankAdapter(layoutResId: Int, data: List<MyBankX>?) : BaseQuickAdapter<MyBankX, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MyBankX) {
        helper.setText(R.id.tv_name, item.bank_name)
        helper.setText(R.id.tv_username, item.bank_type)
        // The three asterisk groups are fixed text, so only item.housiw varies in the displayed
        // number.
        helper.setText(R.id.tv_bank_number, "****    ****    ****    " + item.housiw )

        // Every branch sets all three views, so a recycled row never keeps the logo or backgrounds
        // of a different bank type.
        when (item.type) {
            1 -> {
                // Loading with the application context ties the request to the app rather than to
                // the hosting screen. The view with id im must be an ImageView, or the cast throws
                // ClassCastException.
                Glide.with(mContext.applicationContext).load(R.mipmap.bank_gongshang).into((helper.getView<View>(R.id.im) as ImageView))
                helper.getView<RelativeLayout>(R.id.rl).setBackgroundResource(R.drawable.bank_gongshang_bg)
                // setBackgroundResource replaces only im_bank's background and leaves any image
                // source on that view untouched.
                helper.getView<ImageView>(R.id.im_bank).setBackgroundResource(R.mipmap.bank_gongs)
            }
            2 -> {
                Glide.with(mContext.applicationContext).load(R.mipmap.bank_jianshe).into((helper.getView<View>(R.id.im) as ImageView))
                helper.getView<RelativeLayout>(R.id.rl).setBackgroundResource(R.drawable.bank_jianshe_bg)
                helper.getView<ImageView>(R.id.im_bank).setBackgroundResource(R.mipmap.bank_jians)
            }
            3 -> {
                Glide.with(mContext.applicationContext).load(R.mipmap.bank_zhaoshang).into((helper.getView<View>(R.id.im) as ImageView))
                helper.getView<RelativeLayout>(R.id.rl).setBackgroundResource(R.drawable.bank_zhaoshang_bg)
                helper.getView<ImageView>(R.id.im_bank).setBackgroundResource(R.mipmap.bank_zhaos)
            }
            4 -> {
                Glide.with(mContext.applicationContext).load(R.mipmap.bank_nongye).into((helper.getView<View>(R.id.im) as ImageView))
                helper.getView<RelativeLayout>(R.id.rl).setBackgroundResource(R.drawable.bank_nongye_bg)
                helper.getView<ImageView>(R.id.im_bank).setBackgroundResource(R.mipmap.bank_nongy)
            }
            5 -> {
                Glide.with(mContext.applicationContext).load(R.mipmap.bank_zhongguo).into((helper.getView<View>(R.id.im) as ImageView))
                helper.getView<RelativeLayout>(R.id.rl).setBackgroundResource(R.drawable.bank_zhongguo_bg)
                helper.getView<ImageView>(R.id.im_bank).setBackgroundResource(R.mipmap.bank_zhongg)
            }
            6 -> {
                Glide.with(mContext.applicationContext).load(R.mipmap.bank_jiaotong).into((helper.getView<View>(R.id.im) as ImageView))
                helper.getView<RelativeLayout>(R.id.rl).setBackgroundResource(R.drawable.bank_jiaotong_bg)
                helper.getView<ImageView>(R.id.im_bank).setBackgroundResource(R.mipmap.bank_jiaot)
            }
            7 -> {
                Glide.with(mContext.applicationContext).load(R.mipmap.bank_minsheng).into((helper.getView<View>(R.id.im) as ImageView))
                helper.getView<RelativeLayout>(R.id.rl).setBackgroundResource(R.drawable.bank_minsheng_bg)
                helper.getView<ImageView>(R.id.im_bank).setBackgroundResource(R.mipmap.bank_mins)
            }
            else -> {
                // The generic branch sets im and rl, and clears the background of im_bank.
                Glide.with(mContext.applicationContext).load(R.mipmap.bank_tongyong).into((helper.getView<View>(R.id.im) as ImageView))
                helper.getView<RelativeLayout>(R.id.rl).setBackgroundResource(R.drawable.bank_tongyong_bg)
                helper.getView<ImageView>(R.id.im_bank).setBackgroundResource(0)
            }
        }

    }
}
