/*
 * Loads shop details for the attached view. shop_dateils shows loading and subscribes to the
 * model's request. On success it passes the response data to success; on failure ExceptionHandle
 * turns the throwable into a message and code. The disposable is registered through
 * addSubscription, so its lifetime follows the presenter's subscriptions.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.ShopHomeContract
import com.solnono.hicreate.mvp.model.ShopHomeModle
import com.solnono.hicreate.mvp.model.bean.ShopHomeBean
import io.reactivex.functions.Consumer

class ShopHomePresenter :BasePresenter<ShopHomeContract.View>() ,ShopHomeContract.Presenter{
    private val modle: ShopHomeModle by lazy {
        ShopHomeModle()
    }

    override fun shop_dateils(token: String, id: String) {
        checkViewAttached()
        // Loading is shown before the request, and both outcomes dismiss it before reporting
        // anything.
        mRootView?.showLoading()
        val disposable = modle.shop_dateils(token,id)
            .subscribe(Consumer<Base<ShopHomeBean>?> { it ->
                mRootView?.run {
                    dismissLoading()
                    success(it!!.data)
                }
            }, Consumer<Throwable> {
                mRootView?.run {
                    dismissLoading()
                    // This throwable is handled before errorCode is read, so both the check
                    // and the code passed to showError
                    // match this throwable.
                    val errorMsg = ExceptionHandle.handleException(it)
                    // Errors classified as UNKNOWN_ERROR are dropped silently; the view only sees
                    // loading end.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                        showError(errorMsg, ExceptionHandle.errorCode)
                }
            })

        addSubscription(disposable)
    }
}
