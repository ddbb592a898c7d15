/*
 * Drives a bank card form through two bang_yin overloads. The token-only overload passes the
 * response data straight to success. The full overload submits holder name, phone, card number,
 * area and branch for a bank_id. Both follow the same flow: checkViewAttached, loading,
 * subscription, ExceptionHandle mapping and addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import android.widget.Toast

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.contract.AddBankContract
import com.solnono.hicreate.mvp.model.AddBankModle

class AddBankPresenter : BasePresenter<AddBankContract.View>(), AddBankContract.Presenter {
    private val modle by lazy { AddBankModle() }

    override fun bang_yin(token: String) {

        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.bang_yin(token)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        if (it == null) {
                            throw  NullPointerException()
                        } else {
                            // data goes to success as is, while the other overload converts it
                            // with toString().
                            success(it.data)
                        }
                    }
                }, {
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

    /**
     * Submits the card details; success is reported only when result equals 1.
     */
    override fun bang_yin(token: String, bank_id: Int, people: String, phone: String, card: String, area: String, branch: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.bang_yin(token, bank_id, people, phone, card, area, branch)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        // The server message is toasted for every non-null response before result
                        // is checked, so a rejected submission still shows its msg.
                        Toast.makeText(MyApplication.context.applicationContext, it?.msg, Toast.LENGTH_SHORT).show()

                        // A null response or a result other than 1 ends with only the toast and
                        // dismissed loading; neither success nor showError is called.
                        if (it != null) {
                            if (it.result == 1) {
                                success(it.data.toString())
                            }
                        }
                    }
                }, {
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
