/*
 * Fetches keywords related to a query string through the shop-type model and hands the data to the
 * view when it is present. No loading indicator is shown or dismissed, so each query subscribes on
 * its own without touching the view until a response or error arrives.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.RelateKeywordContract
import com.solnono.hicreate.mvp.model.ShopTypeModle

import io.reactivex.functions.Consumer

class RelateKeywordPresenter : BasePresenter<RelateKeywordContract.View>(),
    RelateKeywordContract.Presenter {

    private val modle: ShopTypeModle by lazy {
        ShopTypeModle()
    }

    override fun getRelateKeywordList(q: String) {
        checkViewAttached()
        addSubscription(modle.getRelateKeywords(q)
            .subscribe(Consumer {
                mRootView?.let { view ->
                    //请求成功
                    if (it == null) throw NullPointerException()
                    // A null response throws, and RxJava 2 routes that to the error consumer. A
                    // response with null data is ignored without any view call.
                    if (it.data != null) {
                        view.success(it.data!!)
                    }

                }
            }, Consumer {
                mRootView?.apply {
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            })
        )
    }
}
