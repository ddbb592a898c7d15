/*
 * Fetches the user's coupons for a token and reports them to the attached view. my_coupon shows a
 * loading state, subscribes to the model's request, and on either outcome dismisses loading before
 * delivering the data or an error. The model is built lazily on first use and reused afterwards.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.MyVouCherContract
import com.solnono.hicreate.mvp.model.VouCherModle
import io.reactivex.functions.Consumer

/**
 * 我的卡券
 */
class VouCherPresenter : BasePresenter<MyVouCherContract.View>(), MyVouCherContract.Presenter {
    private val modle by lazy { VouCherModle() }

    override fun my_coupon(token: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            modle.my_coupon(token)
                .subscribe(Consumer {
                    // The view is looked up again when the result arrives; if it is null by then,
                    // neither dismissLoading nor success runs.
                    mRootView?.apply {
                        dismissLoading()
                        success(it!!.data)
                    }
                },Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        // handleException(it) runs first, so errorCode reflects this error;
                        // UNKNOWN_ERROR failures show nothing.
                        val message = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(message, ExceptionHandle.errorCode)
                        }
                    }
                })
        )
    }
}
