/*
 * Runs two login flows through LoginModle: WeChat login by openid, and login by phone and
 * password. Each shows a loading indicator, subscribes to the model request and registers the
 * disposable with addSubscription. On a response with result 1 the user data goes to
 * wxloginsuccess or loginsuccess. Other results and thrown errors go to showError after the
 * indicator is dismissed.
 */
package com.hazz.kotlinmvp.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.mvp.contract.LoginContract
import com.hazz.kotlinmvp.mvp.model.LoginModle
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.model.bean.UserBean

import io.reactivex.functions.Consumer

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * Lazy, so LoginModle is created at the first login attempt.
     */
    private val modle: LoginModle by lazy {
        LoginModle()
    }

    /**
     * 微信登陆
     */
    override fun wxlogin(openid: String) {
        checkViewAttached()
        mRootView?.apply {
            showLoading()
        }
        val disposable1 = modle.reqHcWxLogin(openid).subscribe(object : Consumer<Base<UserBean>> {
            override fun accept(t: Base<UserBean>?) {
                mRootView?.apply {
                    dismissLoading()
                    // A true t?.result == 1 check proves t is non-null, so Kotlin smart-casts it
                    // and t.data needs no t!!; data itself is still forced with !!.
                    if (t?.result == 1) {
                        wxloginsuccess(t.data!!)
                    } else {
                        showError(t!!.msg, t!!.result)
                    }
                }

            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                }
            }
        })
        addSubscription(disposable1)
    }
    /**
     * 登录获取用户信息
     */
    override fun login(phone: String, pass: String) {
        checkViewAttached()
        mRootView?.apply {
            showLoading()
        }
        // Same flow as wxlogin; phone and pass go to reqLogin unchanged.
        val disposable1 = modle.reqLogin(phone, pass).subscribe(object : Consumer<Base<UserBean>> {
            override fun accept(t: Base<UserBean>?) {
                mRootView?.apply {
                    dismissLoading()
                    if (t?.result == 1) {
                        loginsuccess(t.data!!)
                    } else {
                        showError(t!!.msg, t!!.result)
                    }
                }

            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                mRootView?.apply {
                    dismissLoading()
                    // errorCode is read after handleException has processed the throwable, because
                    // the arguments are evaluated in order.
                    showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                }
            }
        })
        addSubscription(disposable1)
    }

}
