/*
 * Sends requests through GoTiXianModle with a token, cart_id, money and pay_type and reports the
 * outcome to the view; tx and txGradle differ only in which model method they call. Both run
 * checkViewAttached and showLoading first, dismiss loading on success and on error, and register
 * the disposable with addSubscription. A response counts as success only when its result equals
 * HttpConstant.HTTP_REQUESET_CODE; the view's success then receives the data and a fixed toast is
 * shown, otherwise the server's msg is toasted. Transport errors go through ExceptionHandle and
 * are shown unless mapped to UNKNOWN_ERROR.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.contract.GoTiXianContract
import com.solnono.hicreate.mvp.model.GoTiXianModle
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class GoTiXianPresenter: BasePresenter<GoTiXianContract.View>(),
    GoTiXianContract.Presenter {
    /**
     * Built lazily on first call and shared by both methods.
     */
    private val modle by lazy { GoTiXianModle() }

    override fun tx(token: String, cart_id: String, money: String, pay_type: String) {
        checkViewAttached();
        mRootView?.showLoading();
        var disposable = modle.tx(token, cart_id, money, pay_type )
            .subscribe(Consumer {
                mRootView?.apply {
                    dismissLoading()
                    // Because the comparison uses the shared constant rather than a literal,
                    // changing that constant changes the success rule for both methods.
                    if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        success(it.data)
                        // This runs after success(...) returns, so it is shown whatever that
                        // callback does.
                        ToastUtils.getInstance().showToast("提现成功")
                    } else {
                        // A null response also lands here and passes a null msg to showToast.
                        ToastUtils.getInstance().showToast(it?.msg)
                    }
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            })
        addSubscription(disposable);
    }

    /**
     * Same flow as tx, except that it calls modle.txGradle.
     */
    override fun txGradle(token: String, cart_id: String, money: String, pay_type: String) {
        checkViewAttached();
        mRootView?.showLoading();
        var disposable = modle.txGradle(token, cart_id, money, pay_type )
            .subscribe(Consumer {
                mRootView?.apply {
                    dismissLoading()
                    if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        success(it.data)

                        ToastUtils.getInstance().showToast("提现成功")
                    } else {
                        ToastUtils.getInstance().showToast(it?.msg)
                    }
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    // ExceptionHandle.errorCode is read only after handleException has run for
                    // this error.
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            })
        addSubscription(disposable);
    }
}
