/*
 * Fetches the invite poster through InvitefriendModle and hands its data to the view's
 * ivCodeSuccess, or an error message and code to showError. Unlike the other request methods here,
 * no checkViewAttached call comes before the request.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.InviteFriendContract
import com.solnono.hicreate.mvp.model.InvitefriendModle

class InviteFriendPresenter : BasePresenter<InviteFriendContract.View>(), InviteFriendContract.Presenter {

    private val modle by lazy { InvitefriendModle() }

    override fun reqInvitePoster() {
        mRootView?.showLoading()
        modle.reqInvitePoster().subscribe({ base ->
            mRootView.run {
                this?.apply {
                    dismissLoading()
                    ivCodeSuccess(base!!.data)
                }
            }
        }, {
            mRootView.run {
                this?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    // Errors with code UNKNOWN_ERROR end silently once loading is dismissed.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }
        }).apply {
            // The subscription is registered with the base presenter through addSubscription.
            addSubscription(this)
        }
    }


}
