/*
 * Loads keyword lists for a search screen through ShopTypeModle, using two getKeyWords overloads
 * that follow one pattern. Each checks the view, shows loading and subscribes. In both handlers it
 * dismisses loading before delivering data to success or a message to showError. The Disposable is
 * passed to addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.HotSearchContract
import com.solnono.hicreate.mvp.model.ShopTypeModle

class HotSearchPresenter : BasePresenter<HotSearchContract.View>(), HotSearchContract.Presenter {
    private val modle by lazy { ShopTypeModle() }

    override fun getKeyWords(type: String?, p: Int, pagesize: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // Both overloads report to the same success callback, so the view gets the same call
        // whichever list was requested.
        modle.getHotKeywords(type,p,pagesize).subscribe({
            mRootView.run {
                this?.apply {
                    dismissLoading()
                    // A null response or null data leaves the view with loading dismissed and
                    // nothing delivered.
                    if (it?.data != null) {
                        success(it.data)
                    }
                }
            }
        }, {
            mRootView.run {
                this?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    // ExceptionHandle.errorCode is read after handleException has run on this
                    // error, so these two steps keep their order. Errors with code UNKNOWN_ERROR
                    // are not shown.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }
        }).apply {
            addSubscription(this)
        }
    }

    override fun getKeyWords(type: String?) {
        checkViewAttached()
        mRootView?.showLoading()
        modle.getHcKeyList(type).subscribe({
            mRootView.run {
                this?.apply {
                    dismissLoading()
                    if (it?.data != null) {
                        success(it.data)
                    }
                }
            }
        }, {
            mRootView.run {
                this?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }
        }).apply {
            addSubscription(this)
        }
    }
}
