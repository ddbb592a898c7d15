/*
 * Loads category data for a given type and hands it to the view, showing a loading indicator while
 * the request runs. all_cate gets an observable from the lazily built model and subscribes with
 * one consumer for the response and one for errors. It then passes the resulting disposable to
 * addSubscription. Both consumers act only while mRootView is non-null.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.ClassFicationContract
import com.solnono.hicreate.mvp.model.ClassFicationModle
import com.solnono.hicreate.mvp.model.bean.ClassFicationBean
import io.reactivex.functions.Consumer

class ClassFicationPresenter : BasePresenter<ClassFicationContract.View>(), ClassFicationContract.Presenter {


    override fun all_cate(type: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable1 = modle.all_cate(type).subscribe(Consumer<Base<ClassFicationBean>> { t ->
            run {
                mRootView?.apply {
                    dismissLoading()
                    success(t!!.data)
                }
            }
        }, Consumer<Throwable> { t ->
            run {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(t)
                    // Errors classified as UNKNOWN_ERROR are dropped silently; any other code
                    // reaches showError with the handled message.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }
        })
        addSubscription(disposable1)
    }

    private val modle: ClassFicationModle by lazy {
        ClassFicationModle()
    }
}
