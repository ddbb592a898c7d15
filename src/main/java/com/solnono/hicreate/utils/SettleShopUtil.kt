/*
 * Fetches merchant data through MineModel.reqMerchants and reports to an OnReqSettleListener. The
 * listener's loading dialog is shown before subscribing and dismissed on both success and error,
 * and the Disposable is handed back so the caller can cancel. Result codes other than the expected
 * one, and request errors, show a toast rather than calling onError.
 */
package com.solnono.hicreate.utils

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.model.MineModel
import com.solnono.hicreate.mvp.model.bean.MerChantBean

import io.reactivex.disposables.Disposable

class SettleShopUtil {

    interface OnReqSettleListener{
        fun showDialogLoading()
        fun dismissDialogLoading()
        fun disposable(disposable: Disposable)
        fun onSuccess(merchantEntity: MerChantBean?)
        fun onError(msg: String)
    }

    companion object{
        /**
         * A null listener still sends the request; only the toasts are then visible.
         */
        fun reqQueryShop(onReqListener: OnReqSettleListener?){
            onReqListener?.showDialogLoading()
            val disposable = MineModel()
                    .reqMerchants()
                    .subscribe({
                        onReqListener?.dismissDialogLoading()
                        // Only a result equal to HttpConstant.HTTP_REQUESET_CODE reaches
                        // onSuccess, and its data may be null.
                        if (HttpConstant.HTTP_REQUESET_CODE == it?.result) {
                            onReqListener?.onSuccess(it.data)
                        } else {
                            ToastUtils.getInstance().showToast(it?.msg)
                        }
                    }, {
                        onReqListener?.dismissDialogLoading()
                        ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
                    })
            // The disposable is delivered after subscribe returns, so a source that emits
            // synchronously runs its callbacks before the listener receives it.
            onReqListener?.disposable(disposable)
        }
    }
}
