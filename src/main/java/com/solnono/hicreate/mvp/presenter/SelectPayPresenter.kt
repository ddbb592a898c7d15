/*
 * Drives two payment requests, each backed by its own lazily built model, and reports the result
 * to the view. Both methods follow the same sequence: check the view, show loading, subscribe,
 * then dismiss loading in every outcome. A reply counts as success only when its result equals 1.
 * Any other result, or a null reply, shows the reply's msg as a toast instead of calling the view.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.SelectPayContract
import com.solnono.hicreate.mvp.model.SelectPayModle
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.utils.ToastUtils

class SelectPayPresenter : BasePresenter<SelectPayContract.View>(),SelectPayContract.Presenter {
    private val modle by lazy {
        SelectPayModle()
    }

    /**
     * Separate from modle and used only by payMoney, so it is created only when payMoney first
     * runs.
     */
    private val tourismModel by lazy {
        TourismModel()
    }

    override fun pay_money(token: String, id: String, type: String, isorder: String, paypass: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.pay_money(token, id, type, isorder, paypass)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        // it?.run yields null when the reply is null, so true matches only a
                        // non-null reply with result 1; result 0, result 2 or a null reply all
                        // reach else.
                        when (it?.run { result == 1 }) {
                            true -> it.run {
                                success(data)
                            }
                            else -> ToastUtils.getInstance().showToast(it?.msg)
                        }
                    }
                }) {
                    mRootView?.run {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                }

        addSubscription(disposable)
    }

    override fun payMoney(payType: String?, orderId: String?, payPass: String?) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = tourismModel.reqPayOrder(payType, orderId, payPass)
            .subscribe({
                mRootView?.run {
                    dismissLoading()
                    when (it?.run { result == 1 }) {
                        true -> it.run {
                            // success receives the orderId argument passed in, not anything read
                            // from the reply.
                            success(orderId)
                        }
                        else -> ToastUtils.getInstance().showToast(it?.msg)
                    }
                }
            }) {
                mRootView?.run {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }

        addSubscription(disposable)
    }
}
