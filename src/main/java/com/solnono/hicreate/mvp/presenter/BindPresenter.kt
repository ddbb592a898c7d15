/*
 * Drives phone binding for a BindContract view: sendCode requests an SMS code and wxbing registers
 * or logs in a WeChat account using that phone and code. Both methods check that the view is
 * attached, show loading and subscribe to a lazily created BingModle. A reply counts as good only
 * when it is non-null and its result is 1. Failures with a known error code go to showError.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.BindContract
import com.solnono.hicreate.mvp.model.BingModle
import com.solnono.hicreate.mvp.model.bean.UserBean
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class BindPresenter : BasePresenter<BindContract.View>(), BindContract.Presenter {
    /**
     * No data is passed on; the view learns the outcome only from a toast.
     */
    override fun sendCode(phone: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.getCode(phone)
                .subscribe(Consumer<Base<Any>> { t ->
                    mRootView?.run {
                        dismissLoading()
                        when {
                            // A null reply or any result other than 1 shows the server msg as a
                            // toast.
                            t == null || t.result != 1 -> {
                                ToastUtils.getInstance().showToast(t?.msg)
                            }
                            else -> {
                                // On success a fixed confirmation text is toasted, not the server
                                // msg.
                                ToastUtils.getInstance().showToast("验证码发送成功")
                            }
                        }
                    }

                }, Consumer<Throwable> { throwable ->
                    mRootView?.run {
                        dismissLoading()

                        // UNKNOWN_ERROR failures only dismiss loading and show nothing.
                        val errorMsg = ExceptionHandle.handleException(throwable)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

    /**
     * All seven values go to wx_login_register unchanged; the view gets the returned UserBean only
     * when result is 1.
     */
    override fun wxbing(unionid: String, openid: String, image: String, name: String, phone: String, phone_code: String, sex: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.wx_login_register(unionid, openid, image, name, phone, phone_code, sex)
                .subscribe(Consumer<Base<UserBean>> { t ->
                    mRootView?.run {
                        dismissLoading()
                        when {
                            t == null || t.result != 1 -> {
                                ToastUtils.getInstance().showToast(t?.msg)
                            }
                            else -> {
                                success(t.data)
                            }
                        }
                    }

                }, Consumer<Throwable> { throwable ->

                    mRootView?.run {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(throwable)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Declared after the methods but lazy, so it is built on the first sendCode or wxbing call.
     */
    private val modle: BingModle by lazy { BingModle() }
}
