/*
 * Consumes the server reply to a confirm-receipt request. The loading indicator is hidden on both
 * paths. On the success code it reloads the order, sets result 1 and offers a dialog to go review
 * the goods; any other code shows the reply's message as an error.
 */
package com.solnono.hicreate.ui.activity.me

import com.hazz.kotlinmvp.net.Base
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.dialog.ReceiptDialog

import io.reactivex.functions.Consumer

/**
 * 确认收货请求结果
 */
class OrderInfoReceivingDisposable(val activity: OrderInfoActivity,val orderId : String) : Consumer<Base<Any>>{
    override fun accept(t: Base<Any>) {
        activity.dismissLoading()
        if (HttpConstant.HTTP_REQUESET_CODE == t.result){
            activity.reqOrder() //更新订单状态
            activity.setResult(1)
            // Only the ORDER_HC order kind gets the cashback hint; other kinds get an empty
            // message.
            val message = if (OrderInfoActivity.ORDER.ORDER_HC == activity.orderEnum) "评价后返现立即到账" else ""
            ReceiptDialog.Builder(activity)
                    .setTitle("收货成功")
                    .setMessage(message)
                    .setApplyButton("前往评价商品",OrderInfoReceivingApplyListener(this@OrderInfoReceivingDisposable))
                    .setCancelButton("暂不评价",OrderInfoReceivingDismissListener())
                    .show()
        }else{
            activity.showError(t.msg)
        }
    }
}
