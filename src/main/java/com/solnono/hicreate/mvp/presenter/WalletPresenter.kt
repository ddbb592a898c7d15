/*
 * Requests one page of wallet records for a token and forwards them to the view, following the
 * same steps as the points presenter. Loading is shown before the call and dismissed in both
 * callbacks, and the reply is checked before success is called.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.WalletContract
import com.solnono.hicreate.mvp.model.WalletModle
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class WalletPresenter : BasePresenter<WalletContract.View>(), WalletContract.Presenter {
    private val modle by lazy { WalletModle() }

    override fun wallect(token: String, p: Int, p_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            modle.wallet(token, p, p_size)
                .subscribe(Consumer {
                    mRootView?.apply {
                        dismissLoading()
                        // Only a non-null reply with result 1 reaches success; anything else is
                        // reported through a toast using the reply's msg.
                        if (it==null||it.result!=1) ToastUtils.getInstance().showToast(it?.msg)
                        else success(it.data)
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
        )
    }
}
