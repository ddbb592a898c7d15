/*
 * Connects the order-confirmation view to ConfirmOrderModle for two requests: loading the data
 * shown before confirming, and creating the order. Each method checks that the view is attached,
 * shows a loading indicator, subscribes to the model's observable and registers the disposable
 * through addSubscription. Both callbacks dismiss the loading indicator first. A response whose
 * result is 1 goes to the view's success callback, and any other result or a thrown error goes to
 * showError with a message and code.
 */
package com.hazz.kotlinmvp.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.mvp.model.ConfirmOrderModle
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.ConfirmOrderContract
import com.solnono.hicreate.mvp.model.bean.ConfirmOrderBean
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

class ConfirmOrderPresenter :BasePresenter<ConfirmOrderContract.View>(),ConfirmOrderContract.Presenter{
    /**
     * Created on first access, so the model exists only once a request is made.
     */
    private val modle: ConfirmOrderModle by lazy { ConfirmOrderModle() }
    /**
     * 获取确认订单前的数据
     */
    override fun define_view(token: String, order: String) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable1 = modle.define_view(token, order).subscribe(object : Consumer<Base<ConfirmOrderBean>> {
            override fun accept(t: Base<ConfirmOrderBean>?) {
                mRootView?.apply {
                    dismissLoading()
                    // Only result 1 counts as success; otherwise the server's own msg and result
                    // code are forwarded to the view.
                    if (t?.result == 1) {
                        success(t!!.data)
                    } else {
                        showError(t!!.msg, t.result)
                    }
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                mRootView?.apply {
                    dismissLoading()
                    // Arguments are evaluated left to right, so errorCode is read after
                    // handleException has run on t.
                    showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                }
            }
        })
        addSubscription(disposable1)

    }

    /**
     * 生成订单
     */
    override fun pay_order(token: String,order:String,remarks:String) {
        checkViewAttached()
        mRootView?.apply {
            showLoading()
        }
       val disposable= modle.pay_order(token, order,remarks).subscribe(object : Consumer<Base<OrderBean>> {
            override fun accept(t: Base<OrderBean>?) {
                mRootView?.apply {
                    dismissLoading()
                    if (t?.result == 1) {
                        payordersuccess(d = t!!.data)
                    } else {
                        // Unlike define_view, a failed order creation also shows the message as a
                        // toast before passing it to the view.
                        ToastUtils.getInstance().showToast(t!!.msg)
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
        addSubscription(disposable)
    }
}
