/*
 * Drives three address requests for the view: one that sends an id and an order string, one that
 * loads the list and one that deletes an entry by id. Each method checks the view is attached,
 * shows loading and subscribes to an observable from the shared, lazily created model. Success
 * hands the response data to a view callback. Failure is turned into a message and code by
 * ExceptionHandle, and each Disposable is passed to addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.LocalAddressContract
import com.solnono.hicreate.mvp.model.LocalAddressModle
import io.reactivex.functions.Consumer

class LocalAddressPresenter : BasePresenter<LocalAddressContract.View>(), LocalAddressContract.Presenter {

    /**
     * Created on the first request and reused by every later call from this presenter.
     */
    private val modle: LocalAddressModle by lazy {
        LocalAddressModle()
    }

    override fun xuan_address(token: String, id: Int, order: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.xuan_address(token,id, order)
                .subscribe(Consumer {
                    // If the view is gone (mRootView null), the whole block is skipped, including
                    // dismissLoading.
                    mRootView?.apply {
                        dismissLoading()
                        // No result-code check here: any emitted response's data goes straight to
                        // the view, and a null response throws at the forced unwrap.
                        xuanaddresssueecss(it!!.data)
                    }
                },Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        // handleException(it) runs first, so errorCode reflects this failure.
                        val errorMsg = ExceptionHandle.handleException(it)
                        // Errors classified as UNKNOWN_ERROR end silently: loading is dismissed
                        // but no error reaches the view.
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        // Registering the Disposable keeps this request with the presenter's other subscriptions.
        addSubscription(disposable)
    }

       override    fun address(token: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.address(token)
                .subscribe(Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        // As in xuan_address, the data is passed on whatever result code the
                        // response carries.
                        success(it!!.data)
                    }
                },Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

    override fun delete(token: String, id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.delete(token,id)
                .subscribe(Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        // The delete response's data is forwarded unchecked.
                        del_success(it!!.data)
                    }
                },Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }


}
