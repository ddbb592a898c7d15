/*
 * Handles the change-password flow: sendCode requests a verification code, and edit_pass submits
 * the new password with that code and the token. Both methods show loading, subscribe to a call on
 * one lazily created model and pass the disposable to addSubscription. A response whose result is
 * 1 goes to the view's success callback. Any other result goes to showError with the server's
 * message and result code, the same channel used for network failures.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Log
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.EdPasswordContract
import com.solnono.hicreate.mvp.model.EdPasswordModle
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class EdPasswordPresenter : BasePresenter<EdPasswordContract.View>(), EdPasswordContract.Presenter {
    /**
     * Requests a verification code for phone; the view receives the response data in its string
     * form, or the server's message through showError when the request is refused.
     */
    override fun sendCode(phone: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.getCode(phone).subscribe(Consumer<Base<Any>> { t ->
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
                    // Exceptions classified as UNKNOWN_ERROR are swallowed, and the view sees
                    // nothing beyond dismissLoading.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }
        })
        addSubscription(disposable)

    }

    override fun edit_pass(token: String, phone: String, pass: String, phone_code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable1 = modle.edit_pass(token, phone, pass, phone_code).subscribe(Consumer<Base<RegisterBean>> { t ->
            run {
                mRootView?.apply {
                    dismissLoading()
                    // The log tag joins the literal OkHttp with the result code, so a result of 1
                    // gives the tag OkHttp1.
                    Log.i("OkHttp" + t.result, t.msg)
                    if (t.result == 1) {
                        // The server's message is toasted only on success, before getDate receives
                        // the RegisterBean data; failures show msg through showError instead.
                        ToastUtils.getInstance().showToast(t.msg)
                        getDate(t.data)
                    } else {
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

    private val modle: EdPasswordModle by lazy {
        EdPasswordModle()
    }
}
