/*
 * Loads one platform order's detail for an attached view: it shows loading, subscribes to the
 * model's request, and on either outcome dismisses loading before passing on the data or an error.
 * checkViewAttached is called before any work starts.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.PlatformOrderDetailContract
import com.solnono.hicreate.mvp.model.PlatformOrderDetailModle
import io.reactivex.functions.Consumer

class PlatformOrderDetailPresenter : BasePresenter<PlatformOrderDetailContract.View>(), PlatformOrderDetailContract.Presenter {

    /**
     * Created on the first request and reused by later ones.
     */
    private val modle : PlatformOrderDetailModle by lazy { PlatformOrderDetailModle() }

    override fun platformOrderDetail(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.platformOrderDetail(token,id)
                .subscribe(Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        // it.data is handed over as-is, with no check of the Base wrapper's
                        // status.
                        orderDetailSuccess(it.data)
                    }
                },  Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        // handleException runs first, so the code checked and passed is the one
                        // handleException set for this error.
                        val errorMsg = ExceptionHandle.handleException(it)
                        // Errors mapped to UNKNOWN_ERROR end with loading dismissed but no
                        // showError call.
                        if(ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR){
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        // Registering the disposable with the base presenter keeps the subscription tied to its
        // lifecycle.
        addSubscription(disposable)
    }
}
