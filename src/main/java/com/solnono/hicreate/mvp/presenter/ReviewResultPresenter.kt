/*
 * Requests data for a token through a lazily created model and relays the outcome to the attached
 * view. business shows loading and subscribes to the model's stream. On either a value or an error
 * it dismisses loading, then hands the reply's data to success or a mapped message to showError.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.ReviewResultContract
import com.solnono.hicreate.mvp.model.ReviewResultModle

class ReviewResultPresenter : BasePresenter<ReviewResultContract.View>(), ReviewResultContract.Presenter {


    /**
     * Built on first access, so the model is not created until business first runs.
     */
    private val modle by lazy {
        ReviewResultModle()
    }

    override fun business(token: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.business(token)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        success(it!!.data)
                    }
                }) {
                    mRootView?.run {
                        dismissLoading()
                        // handleException runs first, so errorCode is read only after it has been
                        // set for this error.
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                }
        addSubscription(disposable)
    }
}
