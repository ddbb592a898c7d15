/*
 * Fetches an item for a token and id and routes the reply to the view, treating one specific
 * message text as an error even though the request itself succeeded.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.SelectEvelauteContract
import com.solnono.hicreate.mvp.model.SelectEvelauteModle

class SelectEvelautePresenter : BasePresenter<SelectEvelauteContract.View>(), SelectEvelauteContract.Presenter {
    private val modle by lazy {
        SelectEvelauteModle()
    }

    override fun xuan_goods(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.xuan_goods(token, id).subscribe({
            mRootView?.run {
                dismissLoading()
                // A reply whose msg equals this exact text goes to showError with code 0, and its
                // data is never passed to success.
                if (it!!.msg == "订单已评价") {
                    showError(it.msg,0)
                } else {
                    success(bean = it.data)
                }
            }
        }) {
            mRootView?.run {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                // Errors that map to UNKNOWN_ERROR only clear the loading indicator, and the view
                // shows no message.
                if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                    showError(errorMsg, ExceptionHandle.errorCode)
                }
            }
        }

        addSubscription(disposable)
    }
}
