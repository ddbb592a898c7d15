/*
 * Handles the reply to the kill order request from ShopDeliteActivity. On success it shows a
 * toast, sets the activity's kill status to KILL_SUCCESS, refreshes through killStatus() and shows
 * the popup. Result 3 opens the invite dialog, result 2 toasts and then calls loadShopFinish, and
 * any other result toasts the server message.
 */
package com.solnono.hicreate.ui.activity.shop

import com.hazz.kotlinmvp.net.Base
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.dialog.CanKillDialog
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class ShopDeliteShopKillConsumer(activity: ShopDeliteActivity) : Consumer<Base<Any>> {
    val activity = activity

    override fun accept(base: Base<Any>?) {
            activity.dismissLoading()
        if(HttpConstant.HTTP_REQUESET_CODE==base?.result){
            ToastUtils.getInstance().showToast("秒杀成功")
            // Assigned before killStatus() and showPop() run, so both see the success state.
            activity.killStatus = ShopDeliteActivity.KILL_SUCCESS
            activity.killStatus()
            activity.showPop()
        }else if(3==base?.result){
            CanKillDialog.Builder(activity)
                .setTitle("邀请${activity.shopDetail?.list?.invite_num}个好友即可参加秒杀")
                .setMessage("请提前邀请好友,以免错过秒杀时间;未邀请好友不能参加秒杀。")
                .setLeftButton("取消",ShopDeliteShopKillCancelListener())
                .setRightButton("前往邀请",ShopDeliteShopKillInviteListener(this))
                .show()
        }else if(2==base?.result){
            ToastUtils.getInstance().showToast(base?.msg)
            activity.loadShopFinish()
        }else {
            ToastUtils.getInstance().showToast(base?.msg)
        }
    }
}
