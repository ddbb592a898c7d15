/*
 * Loads a page of the user's points records and hands them to the view. my_part shows loading,
 * requests page p of size p_size, and dismisses loading on both the success and error paths before
 * acting. A reply counts as successful only when result equals 1.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.WalletJiFenContract
import com.solnono.hicreate.mvp.model.WalletJIFenModle
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class WalletJiFenPresenter : BasePresenter<WalletJiFenContract.View>(),WalletJiFenContract.Presenter{
    private val modle by lazy { WalletJIFenModle() }

    override fun my_part(token: String, p: Int, p_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            modle.my_part(token,p,p_size)
                .subscribe(Consumer {
                    mRootView?.apply {
                        dismissLoading()
                    }
                    mRootView?.apply {
                        // A null reply or any result other than 1 (for example result 0) shows msg
                        // as a toast and skips success. With a null reply, the toast gets a null
                        // message.
                        if (it==null||it.result!=1) ToastUtils.getInstance().showToast(it?.msg)
                        else success(it.data)
                    }
                },Consumer {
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
