/*
 * Presenter for a category screen: each of its two request methods checks the view, asks
 * HomeCateModle for an Rx stream and subscribes with a success handler and an error handler. Both
 * handlers first dismiss loading on mRootView, then hand data to success, or a message and code to
 * showError. Each Disposable goes to addSubscription. Results reach the view only while mRootView
 * is non-null.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.HomeCateContract
import com.solnono.hicreate.mvp.model.HomeCateModle
import com.solnono.hicreate.mvp.model.bean.HomeCateBean

class HomeCatePresenter : BasePresenter<HomeCateContract.View>(), HomeCateContract.Presenter {
    /**
     * Created on first use, so a presenter whose request methods are never called builds no model.
     */
    private val modle: HomeCateModle by lazy { HomeCateModle() }

    override fun typeindex(token: String, id: Int) {
        checkViewAttached()

        mRootView?.showLoading()
        modle.er_cate(token, id)
                .subscribe({ t: Base<HomeCateBean>? ->
                    mRootView.run {
                        this?.apply {
                            dismissLoading()
                            // The data is passed on without a null check, unlike in tbk_goods
                            // below.
                            success(t!!.data)
                        }
                    }
                }, {
                    mRootView.run {
                        this?.apply {
                            dismissLoading()
                            val errorMsg = ExceptionHandle.handleException(it)
                            // Errors whose code is UNKNOWN_ERROR stop here: loading is already
                            // dismissed, but no error is shown.
                            if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                                showError(errorMsg, ExceptionHandle.errorCode)
                            }
                        }
                    }
                }).also {
                    addSubscription(it)
                }
    }

    override fun tbk_goods(token: String, type: String, p: Int, pagesize: Int, sort: String, is_coupon: Int, contetn: String, cate1: String, index: String, isShowLoadingDialog: Boolean) {
        checkViewAttached()
        // Loading is shown only when asked for, yet both handlers still call dismissLoading.
        if (isShowLoadingDialog) mRootView?.showLoading()
        modle.tbk_goods(token, type, p, pagesize, sort, is_coupon, contetn, cate1, index)
                .subscribe({
                    mRootView.run {
                        this?.apply {
                            dismissLoading()
                            // A null response or null data ends with loading dismissed and success
                            // not called.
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
