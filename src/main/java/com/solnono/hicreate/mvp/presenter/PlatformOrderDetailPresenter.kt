package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.PlatformOrderDetailContract
import com.solnono.hicreate.mvp.model.PlatformOrderDetailModle
import io.reactivex.functions.Consumer

class PlatformOrderDetailPresenter : BasePresenter<PlatformOrderDetailContract.View>(), PlatformOrderDetailContract.Presenter {

    private val modle : PlatformOrderDetailModle by lazy { PlatformOrderDetailModle() }

    /**
     * Loading is shown before the request, and both the success and error paths dismiss it.
     */
    override fun platformOrderDetail(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.platformOrderDetail(token,id)
                .subscribe(Consumer {
                    // mRootView can be null once the view detaches; the callbacks then do nothing.
                    mRootView?.apply {
                        dismissLoading()
                        orderDetailSuccess(it.data)
                    }
                },  Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        // Arguments run left to right, so the code passed is the one
                        // handleException set for this error.
                        if(ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR){
                            showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                    }
                })
        // Registered so the request is disposed with the presenter.
        addSubscription(disposable)
    }
}
