/*
 * Turns a confirm tap in the cancel-reason dialog into a cancel request sent through the holder's
 * activity.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.DialogInterface

import com.solnono.hicreate.dialog.OrderCancelDialog
import com.solnono.hicreate.mvp.model.bean.CleanOrderX
import com.solnono.hicreate.utils.ToastUtils

/**
 * 取消订单
 */
class OrderInfoCancelSelectListener(val outer: OrderInfoReqCancelDisposable) : OrderCancelDialog.OnCancelClickListener{
    override fun onClick(dialog: DialogInterface, entiry: CleanOrderX?) {
        // A null reason means none was picked, so the dialog stays open for the user to choose.
        if (null == entiry){
            ToastUtils.getInstance().showToast("请选择取消原因")
            return
        }
        dialog.dismiss()
        outer.activity.reqOrderCancel(entiry.id)
    }
}
