/*
 * Requests a verification code for a phone number, and submits a phone, new password, code and
 * type, through FindPasswordModle. Unlike the other presenters, both handlers check the response's
 * result field: only 1 counts as success, and any other value goes to showError with the server
 * msg and the result as the code. Failures of the stream itself go through ExceptionHandle and are
 * hidden when the code is UNKNOWN_ERROR. Both requests register their disposables with
 * addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Log
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.FindPasswordContract
import com.solnono.hicreate.mvp.model.FindPasswordModle
import io.reactivex.functions.Consumer

class FindPasswordPresenter : BasePresenter<FindPasswordContract.View>(), FindPasswordContract.Presenter {
    private val modle: FindPasswordModle by lazy { FindPasswordModle() }

    override fun sendCode(phone: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // The view receives data as a string through getCode; a refusal goes to showError.
        val disposable = modle.getCode(phone).subscribe(
            Consumer {
                mRootView?.apply {
                    dismissLoading()
                    // For example, result 0 sends msg to showError with code 0. Server result
                    // codes and ExceptionHandle codes therefore share the same showError code
                    // argument.
                    if (it!!.result == 1)
                        getCode(it.data.toString())
                    else
                        showError(it.msg, it.result)
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                        showError(errorMsg, ExceptionHandle.errorCode)
                }
            }
        )
        addSubscription(disposable)
    }

    override fun retrieve_pass(phone: String, pass: String, phone_code: String, type: String) {
        checkViewAttached()
        mRootView?.showLoading()
        var disposable1 = modle.retrieve_pass(phone, pass, phone_code, type).subscribe(
            Consumer {
                mRootView?.apply {
                    dismissLoading()
                    // This is logged before branching, under a tag that joins OkHttp with the
                    // result; for example, result 1 gives the tag OkHttp1.
                    Log.i("OkHttp" + it.result, it.msg)
                    if (it.result == 1)
                        // On success the data goes to getDate as-is, whereas sendCode converts its
                        // data to a string for getCode.
                        getDate(it.data)
                    else {
                        showError(it.msg, it.result)
                        Log.i("OkHttp" + it.result, it.msg)
                    }
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                        showError(errorMsg, ExceptionHandle.errorCode)
                }
            }
        )
        addSubscription(disposable1)
    }


}
