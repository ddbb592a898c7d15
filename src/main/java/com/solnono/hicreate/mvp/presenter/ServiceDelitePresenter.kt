/*
 * Fetches one service's details for the attached view. service_dateils shows loading, then
 * subscribes to the model's request for the given token and id. A reply's data goes to success and
 * a throwable goes to showError, and loading is dismissed in both cases. The disposable is handed
 * to addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.ServiceDeliteContract
import com.solnono.hicreate.mvp.model.ServiceDeliteModle
import com.solnono.hicreate.mvp.model.bean.ServiceDeliteBean
import io.reactivex.functions.Consumer

class ServiceDelitePresenter : BasePresenter<ServiceDeliteContract.View>(), ServiceDeliteContract.Presenter {
    /**
     * Built on the first request, not when the presenter is constructed.
     */
    private val modle by lazy {
        ServiceDeliteModle()
    }
    override fun service_dateils(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.service_dateils(token, id).subscribe(
            object : Consumer<Base<ServiceDeliteBean>> {
                override fun accept(base: Base<ServiceDeliteBean>?) {
                    // With no attached view, nothing here runs, not even dismissLoading.
                    mRootView?.apply {
                        dismissLoading()
                        base?.let {
                            success(base.data)
                        } ?: let {
                            throw NullPointerException()
                        }
                    }
                }
            },
            object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    mRootView?.apply {
                        dismissLoading()
                        val message = ExceptionHandle.handleException(e)
                        // A failure that handleException classifies as UNKNOWN_ERROR is not shown,
                        // though loading is still dismissed.
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR){
                            showError(message, ExceptionHandle.errorCode)
                        }
                    }
                }
            }
        )
        addSubscription(disposable)
    }

}
