/*
 * Loads two paged records lists for the withdraw screen and passes the result to the attached
 * view. Both methods follow the same order: show loading, subscribe to the matching call on modle,
 * then on success dismiss loading and hand over the data. On failure they dismiss loading and show
 * an error only when it is not an unknown error.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.WithdrawContract
import com.solnono.hicreate.mvp.model.WithdrawModle

class WithdrawPresenter : BasePresenter<WithdrawContract.View>(), WithdrawContract.Presenter {
    /**
     * Created on first use, so a presenter that never requests anything never builds a
     * WithdrawModle.
     */
    private val modle: WithdrawModle by lazy { WithdrawModle() }
    override fun tx_record(token: String, p: Int, p_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            modle.tx_record(token, p, p_size).subscribe({
                // The safe call skips all view updates if no view is attached when the result
                // arrives.
                mRootView?.apply {
                    dismissLoading()
                    success(it.data)
                }
            }, {
                mRootView?.apply {
                    dismissLoading()
                    val message = ExceptionHandle.handleException(it)
                    // The error code is read after handleException has run on this throwable, so
                    // it reflects this failure. An unknown error only stops the loading indicator,
                    // and the view gets no message.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(message, ExceptionHandle.errorCode)
                    }
                }
            })
        )
    }

    override fun txGradleRecord(token: String, p: Int, p_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            modle.txGradleRecord(token, p, p_size).subscribe({
                mRootView?.apply {
                    dismissLoading()
                    success(it.data)
                }
            }, {
                mRootView?.apply {
                    dismissLoading()
                    val message = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(message, ExceptionHandle.errorCode)
                    }
                }
            })
        )
    }
}
