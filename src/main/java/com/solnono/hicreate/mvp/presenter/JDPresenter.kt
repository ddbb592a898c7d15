/*
 * Loads the JD home list through JDNetModel for a view given to the constructor and kept by
 * BaseMvpPresenter as mView. Success goes to onHomeSuccess and failure to onHomeError, each after
 * dismissLoading.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.base.expand.BaseMvpPresenter
import com.solnono.hicreate.mvp.contract.JDContract
import com.solnono.hicreate.mvp.model.JDNetModel

class JDPresenter(mView: JDContract.View?) : BaseMvpPresenter<JDContract.View>(mView), JDContract.Presenter {
    private val jdModel by lazy { JDNetModel() }

    override fun reqJdHomeList() {
        mView?.showLoading()
        jdModel.reqJdHomeList().subscribe({ base ->
            mView.run {
                this?.apply {
                    dismissLoading()
                    onHomeSuccess(base!!.data)
                }
            }
        }, {
            mView.run {
                this?.apply {
                    dismissLoading()
                    // Unlike the other presenters, every error reaches the view with its message
                    // and code, UNKNOWN_ERROR included.
                    onHomeError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            }
        }).also {
            addSubscription(it)
        }
    }
}
