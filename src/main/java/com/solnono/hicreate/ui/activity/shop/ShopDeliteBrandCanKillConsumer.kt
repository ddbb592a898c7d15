/*
 * Handles the brand eligibility response for ShopDeliteActivity. On the success code, a true
 * isCan() calls reqKillOrder; otherwise a dialog titled with the shop's invite_num offers cancel
 * or invite buttons. Any other result toasts the server message.
 */
package com.solnono.hicreate.ui.activity.shop

import com.hazz.kotlinmvp.net.Base
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.dialog.CanKillDialog
import com.solnono.hicreate.mvp.model.bean.BrandKillBean
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class ShopDeliteBrandCanKillConsumer(activity: ShopDeliteActivity) : Consumer<Base<BrandKillBean>>{

    val activity = activity

    override fun accept(base: Base<BrandKillBean>?) {
        // Runs first so the loading indicator is cleared on every branch.
        activity.dismissLoading()
        if(HttpConstant.HTTP_REQUESET_CODE==base?.result){
            if(base?.data?.isCan()!!)
                activity.reqKillOrder()
            else{
                CanKillDialog.Builder(activity)
                    .setTitle("邀请${activity.shopDetail?.list?.invite_num}个好友即可参加秒杀")
                    .setLeftButton("取消",ShopDeliteBrandCanKillCancelListener())
                    .setRightButton("前往邀请",ShopDeliteBrandCanKillInviteListener(this))
                    .show()
            }
        }else{
            ToastUtils.getInstance().showToast(base?.msg)
        }
    }
}
