/*
 * Submits a six-field registration through the model and reports the outcome to the view: result 1
 * passes the response data to registersuccess, and any other result shows the server's message and
 * code. Loading is shown before the request and dismissed in both consumers. Every view call uses
 * safe access, so a view that has gone away is skipped.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Log

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.Register2Contract
import com.solnono.hicreate.mvp.model.Register2Modle

class Register2Presenter : BasePresenter<Register2Contract.View>(), Register2Contract.Presenter {
    private val modle: Register2Modle by lazy {
        Register2Modle()
    }
    override fun register(
        phone: String,
        pass: String,
        phone_code: String,
        type: String,
        spread: String,
        sex: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            modle.register(phone, pass, phone_code, type, spread, sex)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        Log.i("OkHttp" + it.result, it.msg)
                        if (it.result == 1) {
                            registersuccess(it.data)
                        } else {
                            showError(it.msg, it.result)
                            Log.i("OkHttp" + it.result, it.msg)
                        }
                    }
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        // ExceptionHandle.errorCode is shared state read right after
                        // handleException(it) converts the throwable to a message, so keep these
                        // two calls in this order.
                        val errorMsg = ExceptionHandle.handleException(it)
                        // UNKNOWN_ERROR failures end here with loading dismissed and no message
                        // shown.
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }


                    }
                })
        )
    }
}
