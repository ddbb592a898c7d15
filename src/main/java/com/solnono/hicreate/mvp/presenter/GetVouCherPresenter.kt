/*
 * Sends a coupon request with a token and numeric id through GetVouCherModle and gives the outcome
 * to the attached view. It shows loading and subscribes. On success it dismisses loading and
 * passes data to success. On failure it maps the throwable with ExceptionHandle and calls
 * showError unless the code is UNKNOWN_ERROR. The response's result field is not checked here.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.GetVoucherCherContract
import com.solnono.hicreate.mvp.model.GetVouCherModle
import io.reactivex.functions.Consumer

class GetVouCherPresenter : BasePresenter<GetVoucherCherContract.View>(), GetVoucherCherContract.Presenter {
    private val modle: GetVouCherModle by lazy { GetVouCherModle() }

    override fun ling_coupon(token: String, id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable1 = modle.ling_coupon(token, id).subscribe(
            Consumer {
                mRootView?.apply {
                    dismissLoading()
                    success(it!!.data)
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                        showError(errorMsg, ExceptionHandle.errorCode)
                }
            }
        )
        // The disposable is handed to BasePresenter through addSubscription, as in the other
        // presenters here.
        addSubscription(disposable1)
    }


}
