/*
 * Loads evaluation data through EveluateModle and pushes it to the attached view. Each request
 * shows the loading indicator and subscribes to the model's stream. On either outcome it dismisses
 * loading, then hands the response data to success or passes a mapped error to showError. The
 * returned disposables are registered with addSubscription from BasePresenter.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.EveluateContract
import com.solnono.hicreate.mvp.model.EveluateModle
import io.reactivex.functions.Consumer

class EveluatePresenter :BasePresenter<EveluateContract.View>(), EveluateContract.Presenter {
    /**
     * The model is built lazily, on the first request made through this presenter.
     */
    private val modle: EveluateModle by lazy { EveluateModle() }


    override fun evaluate_list(id: String, p: Int, p_size: Int) {
        // A view must already be attached. mRootView is still null-checked in the callbacks,
        // because the view may be gone by the time a response arrives.
        checkViewAttached()
        mRootView?.showLoading()
        var disposable1 = modle.evaluate_list(id, p, p_size).subscribe(
            Consumer {
                mRootView?.apply {
                    dismissLoading()
                    success(it!!.data)
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    // A failure that ExceptionHandle classifies as UNKNOWN_ERROR is dropped:
                    // loading is dismissed, but the view gets no showError call.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                        showError(errorMsg, ExceptionHandle.errorCode)
                }
            }
        )

        addSubscription(disposable1)
    }

    /**
     * This overload is not a contract override. It follows the same flow but loads through
     * cha_evaluate with a token, and reports to the same success callback.
     */
    fun evaluate_list(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
         var disposable1 = modle.cha_evaluate(token, id).subscribe(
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
        addSubscription(disposable1)
    }
}
