/*
 * Loads one shop type listing for a token and type, and reports it to a HiShopTypeContract view.
 * Loading is shown before subscribing and dismissed on both outcomes. Every successful emission
 * goes straight to success without any result-code check, and errors go to showError.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.HiShopTypeContract
import com.solnono.hicreate.mvp.model.HiShopTypeModle

class HiShopTypePresenter : BasePresenter<HiShopTypeContract.View>(), HiShopTypeContract.Presenter {

    private val modle: HiShopTypeModle by lazy { HiShopTypeModle() }

    override fun pdd_index(token: String, type: String){
        // Called before any view access, so a request is only started while a view is attached.
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.pdd_index(token,type).subscribe(
                {
                    mRootView?.dismissLoading()
                    mRootView?.success(it.data)
                },
                {
                    mRootView?.dismissLoading()
                    // Arguments evaluate left to right, so errorCode is read after handleException
                    // has processed this throwable.
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)
    }

}
