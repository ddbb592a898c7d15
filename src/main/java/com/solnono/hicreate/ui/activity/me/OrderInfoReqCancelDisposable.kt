/*
 * Consumes the cancel-reason list reply: it stops the loading indicator, then either builds a
 * reason-picking dialog stored on the activity or shows the error.
 */
package com.solnono.hicreate.ui.activity.me

import com.hazz.kotlinmvp.net.Base
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.dialog.OrderCancelDialog
import com.solnono.hicreate.mvp.model.bean.CleanOrderBean

import io.reactivex.functions.Consumer

/**
 * 取消原因列表
 */
class OrderInfoReqCancelDisposable(val activity: OrderInfoActivity) : Consumer<Base<CleanOrderBean>?>{
    override fun accept(t: Base<CleanOrderBean>?) {
        activity.dismissLoading()
        if (t != null && HttpConstant.HTTP_REQUESET_CODE == t.result){
            //  取消订单的弹窗
            activity.cancelDialog = OrderCancelDialog(activity)
            activity.cancelDialog?.resetData(t.data.list)
            // The listener gets this object so it can reach the activity and send the cancel
            // request once a reason is picked.
            activity.cancelDialog?.setOnCancelClickListener(OrderInfoCancelSelectListener(this@OrderInfoReqCancelDisposable))
            activity.cancelDialog?.show()
        }else{
            // t may be null here, so msg is read null-safely.
            activity.showError(t?.msg)
        }
    }
}
