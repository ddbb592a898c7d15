/*
 * Loads the banner, advertising and channel lists, each by the same steps: read the stored token,
 * call the lazily created network model, and pass the payload or a translated error to the view
 * given at construction. Unlike the other presenters here, it shows no loading state and sends
 * every error to the view, including UNKNOWN_ERROR.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.base.expand.BaseMvpPresenter
import com.solnono.hicreate.mvp.contract.VPHContract
import com.solnono.hicreate.mvp.model.VphNetModel
import com.solnono.hicreate.utils.util.SPUtils

class VphPresenter(mView: VPHContract.View?) : BaseMvpPresenter<VPHContract.View>(mView),
    VPHContract.Presenter {
    private val vphNetModel by lazy { VphNetModel() }

    override fun reqBannerList() {
        // The token is re-read from shared preferences under the "token" key on every request, so
        // a newly stored value is used on the next call.
        var token = SPUtils.getInstance().getString("token")

        addSubscription(
            vphNetModel.reqVphBannerList(token)
                .subscribe({
                    mView?.onBannerSuccess(it!!.data)
                }, {
                    // Kotlin evaluates arguments left to right, so handleException sets errorCode
                    // before errorCode is read for the second argument.
                    mView?.onError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        )
    }

    override fun reqAdvertisingList() {
        var token = SPUtils.getInstance().getString("token")

        addSubscription(
            vphNetModel.reqAdvertisingList(token)
                .subscribe({
                    mView?.onAdListSuccess(it!!.data)
                }, {
                    mView?.onError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        )
    }

    override fun reqChannelList(page: String) {
        var token = SPUtils.getInstance().getString("token")
        addSubscription(
            vphNetModel.reqChannelList(token, page, "0").subscribe(
                {
                    mView?.onChannelSuccess(it!!.data)
                }, {
                    mView?.onError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            )
        )
    }
}
