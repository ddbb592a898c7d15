/*
 * Handles two registration steps: requesting a verification code for a phone number, then
 * registering with that code, a password, a type and a spread value. Both follow the same pattern
 * of checking the view, showing loading, subscribing to a model observable and registering the
 * Disposable, with loading dismissed in every outcome. The steps differ in how rejection is
 * reported: a rejected code request only toasts the server message, while a rejected registration
 * calls showError with the message and result code.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Log

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.RegisterContract
import com.solnono.hicreate.mvp.model.RegisterModle
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

class RegisterPresenter : BasePresenter<RegisterContract.View>(), RegisterContract.Presenter {
    private val modle: RegisterModle by lazy {
        RegisterModle()
    }

    override fun sendCode(phone: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.getCode(phone).subscribe(Consumer {
            mRootView?.apply {
                dismissLoading()
                // A null response falls to the else branch and toasts a null message instead of
                // throwing.
                if (it != null && it.result == 1) {
                    // If data is null, Kotlin's toString gives the text "null" rather than
                    // failing.
                    getCode(it.data.toString())
                } else {
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            }
        }, Consumer {
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                // Failures classified as UNKNOWN_ERROR are not shown to the user.
                if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                    showError(errorMsg, ExceptionHandle.errorCode)
                }
            }
        }))


    }

    override fun register(phone: String, pass: String, phone_code: String, type: String, spread: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            modle.register(phone, pass, phone_code, type, spread)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        // Logs under a tag built from the result, for example OkHttp1 on success.
                        Log.i("OkHttp" + it.result, it.msg)
                        if (it.result == 1) {
                            getDate(it.data)
                        } else {
                            showError(it.msg, it.result)
                            Log.i("OkHttp" + it.result, it.msg)
                        }
                    }
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }


                    }
                })
        )
    }

}
