/*
 * Drives a view through two network calls: fetching text for a given type and submitting a
 * seven-field form. Each method checks the view is attached, shows loading, subscribes to the
 * model's observable and hands the Disposable to addSubscription. Both consumers dismiss loading
 * only if the view is still present. A response whose result is 1 goes to the view's success
 * callback, and any other result goes to showError with the response's own message and code.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Log

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.QiuGouContract
import com.solnono.hicreate.mvp.model.QiuGouModle
import com.solnono.hicreate.utils.ToastUtils

import io.reactivex.functions.Consumer

class QiuGouPresenter :
    BasePresenter<QiuGouContract.View>(),
    QiuGouContract.Presenter {
    /**
     * Built on first use, so the model is only created once a request is made.
     */
    private val modle: QiuGouModle by lazy {
        QiuGouModle()
    }

    override fun get_treaty(type: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.get_treaty(type).subscribe(Consumer {
            mRootView?.apply {
                dismissLoading()
                    // A null response throws NullPointerException inside this consumer, and RxJava
                    // 2 passes that throwable on to the error consumer below.
                    it?.let {
                        if (it.result == 1){
                            gettreaty(it.data)
                        }else{
                            showError(it.msg,it.result)
                        }
                    }?:throw  NullPointerException()
                }
        }, Consumer {
            mRootView?.apply {
                dismissLoading()
                // Unlike market, every failure is shown here, including ones ExceptionHandle
                // classifies as UNKNOWN_ERROR.
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        }))

    }

    override fun market(
        token: String,
        name: String,
        mun: String,
        people: String,
        phone: String,
        remarks: String,
        type: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.market(token, name,mun,people,phone,remarks,type)
            .subscribe({
                mRootView?.run {
                    dismissLoading()
                    // The tag joins the result code, for example result 0 gives the tag OkHttp0.
                    Log.i("OkHttp" + it.result, it.msg)
                    if (it.result == 1) {
                        ToastUtils.getInstance().showToast(it.msg)
                        success(it.data)

                    } else {
                        showError(it.msg, it.result)
                        Log.i("OkHttp" + it.result, it.msg)
                    }
                }
            }, {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    // Failures classified as UNKNOWN_ERROR only dismiss loading and show nothing
                    // to the user.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)

                    }
                }
            })
        )
    }

}
