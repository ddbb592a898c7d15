/*
 * Loads two paged lists for the member screen through a lazily created model. Each call shows
 * loading and subscribes, then checks the response's result field. Only result 1 passes data to
 * the view; any other result, or a null response, shows the response message as a toast. Transport
 * errors follow the shared ExceptionHandle path, and each Disposable is registered with
 * addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.MemberContract
import com.solnono.hicreate.mvp.model.MemberModle
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class MemberPresenter : BasePresenter<MemberContract.View>(), MemberContract.Presenter {

    private val modle: MemberModle by lazy {
        MemberModle()
    }

    /**
     * All four arguments pass unchanged to the model; the results go to bannerSuccess rather than
     * success.
     */
    override fun huiyuan_goods(token: String, p: Int, p_size: Int, content: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.huiyuan_goods(token, p, p_size, content)
                .subscribe(Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        // Only result 1 counts as success; for example, result 0 with msg "x"
                        // toasts "x", and a null response toasts with a null message.
                        if (it !=null  && it.result ==1 ){
                            bannerSuccess(it.data)
                        }else{
                            ToastUtils.getInstance().showToast(it?.msg)
                        }
                    }
                }, Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        // An error classified as UNKNOWN_ERROR only dismisses loading; every other
                        // code reaches showError with the mapped message.
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Takes only a token and a page number, and the results are delivered through success.
     */
    override fun reqTravelGoods(token: String,page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.reqTravelGoods(token, page)
                .subscribe(Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        if (it !=null  && it.result ==1 ){
                            success(it.data)
                        }else{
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
        addSubscription(disposable)
    }
}
