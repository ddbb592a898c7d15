/*
 * Loads platform orders for one page and status and hands the result to the attached view. The
 * view must be attached before a call, as checked by checkViewAttached, and both callbacks do
 * nothing if mRootView is null when the reply arrives.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Log

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.PlatformOrderContract
import com.solnono.hicreate.mvp.model.PlatformOrderModle
import com.solnono.hicreate.mvp.model.bean.PlatformBean

import io.reactivex.functions.Consumer

class PlatformOrderPresenter : BasePresenter<PlatformOrderContract.View>(),PlatformOrderContract.Presenter{
    private val modle: PlatformOrderModle by lazy { PlatformOrderModle() }

    override fun platformOrder(type: String,token: String,p: String, p_size: String, status: String) {
        checkViewAttached()
        Log.i("orderlog","status=="+status+"type=="+type)
        mRootView?.showLoading()
        val disposable = modle.platformOrder(type,token,p,p_size,status).subscribe(Consumer<Base<PlatformBean>?> { orderBean ->
            mRootView?.let {
                it.dismissLoading()
                // Any delivered reply is treated as success and its data passed on; no result code
                // is compared here.
                it.orderSuccess(orderBean!!.data)
            }
        }, Consumer<Throwable> {throwable ->
            mRootView?.let {
                it.dismissLoading()
                // errorCode is read after handleException has run on this throwable; when it
                // equals UNKNOWN_ERROR the view gets no error call, only the dismissed loading.
                val errorMsg = ExceptionHandle.handleException(throwable)
                if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                    it.showError(errorMsg, ExceptionHandle.errorCode)
                }
            }
        })
        addSubscription(disposable)
    }
}
