/*
 * Handles setting the payment password: sendCode requests a verification code, and set_pay_pass
 * submits the token, phone, new password and code. Each method shows loading, subscribes to a call
 * on a single lazily created model and passes the disposable to addSubscription. Callbacks run
 * only while mRootView is non-null, so a detached view receives neither the result nor
 * dismissLoading.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Log
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.EdPayPasswordContract
import com.solnono.hicreate.mvp.model.EdPayPasswordModle
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class EdPayPasswordPresenter : BasePresenter<EdPayPasswordContract.View>(), EdPayPasswordContract.Presenter {
    /**
     * Requests a verification code for phone; the view receives the response data in its string
     * form, or the server's message through showError when the request is refused.
     */
    override fun sendCode(phone: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable1 = modle.getCode(phone).subscribe(Consumer<Base<Any>> { t ->
            run {
                mRootView?.apply {
                    dismissLoading()
                    if (t!!.result == 1) {
                        getCode(t.data.toString())
                    } else {
                        showError(t.msg, t.result)
                    }
                }
            }
        }, Consumer<Throwable> { t ->
            run {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(t)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        // UNKNOWN_ERROR is filtered out; only other error codes reach showError
                        // with the handled message.
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }
        })
        addSubscription(disposable1)
    }

    override fun set_pay_pass(token: String, phone: String, pass: String, phone_code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable1 = modle.set_pay_pass(token, phone, pass, phone_code).subscribe(Consumer<Base<RegisterBean>> { t ->
            run {
                mRootView?.apply {
                    dismissLoading()
                    // The message is toasted before result is checked, so a refused request shows
                    // msg both as a toast and through showError.
                    ToastUtils.getInstance().showToast(t.msg)
                    if (t.result == 1) {
                        // Only a result of 1 counts as success; getDate then receives the
                        // RegisterBean data.
                        getDate(t.data)
                    } else {
                        // The server's result code is passed as the error code, so a result of 0
                        // reaches showError with code 0, on the same path as handled network
                        // errors.
                        showError(t.msg, t.result)
                        Log.i("OkHttp" + t.result, t.msg)
                    }

                }
            }
        }, Consumer<Throwable> { t ->
            run {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(t)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }
        })
        addSubscription(disposable1)

    }

    private val modle: EdPayPasswordModle by lazy {
        EdPayPasswordModle()
    }
}
