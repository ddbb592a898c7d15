/*
 * Processes the reply to a kill eligibility request made from ShopDeliteActivity, and keeps the
 * shop and kill ids so that a success can reload the goods details. The result code picks the
 * branch: success reloads, -1 opens the invite dialog, 2 calls loadShopFinish, and anything else
 * toasts the message.
 */
package com.solnono.hicreate.ui.activity.shop

import com.hazz.kotlinmvp.net.Base
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.dialog.CanKillDialog
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class ShopDeliteCanKillConsumer(activity: ShopDeliteActivity,shopId : String,killId : String) : Consumer<Base<Any>> {
    val activity = activity
    val shopId = shopId
    val kilId = killId

    override fun accept(base: Base<Any>?) {
        activity.dismissLoading()
        if(HttpConstant.HTTP_REQUESET_CODE==base?.result){
            // shopId must be a decimal integer string, since toInt throws NumberFormatException
            // otherwise.
            activity.mPresenter.goods_dateils(activity.token, shopId.toInt(), kilId)
        }else if(-1==base?.result){
            CanKillDialog.Builder(activity)
                .setTitle("邀请${activity.shopDetail?.list?.invite_num}个好友即可参加秒杀")
                .setMessage("请提前邀请好友,以免错过秒杀时间;未邀请好友不能参加秒杀。")
                .setLeftButton("取消",ShopDeliteCanKillCancelListener())
                .setRightButton("前往邀请",ShopDeliteCanKillInviteListener(this))
                .show()
        }else if(2==base?.result){
            activity.loadShopFinish()
        }else {
            ToastUtils.getInstance().showToast(base?.msg)
        }
    }
}
