/*
 * Submits feedback text with the user's token through FeedBackModle and reports the outcome to the
 * attached view. On success it dismisses loading, toasts the server's msg using the application
 * context, and passes data as a string to success. On failure the throwable is mapped by
 * ExceptionHandle.
 */
package com.solnono.hicreate.mvp.presenter

import android.widget.Toast
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.contract.FeedBackContract
import com.solnono.hicreate.mvp.model.FeedBackModle
import io.reactivex.functions.Consumer

class FeedBackPresenter : BasePresenter<FeedBackContract.View>(), FeedBackContract.Presenter {
    private val modle: FeedBackModle by lazy { FeedBackModle() }
    override fun opinion(token: String, center: String) {
        checkViewAttached()
        mRootView?.showLoading()
        modle.opinion(token, center).subscribe(
            Consumer {
                mRootView?.apply {
                    dismissLoading()
                    Toast.makeText(MyApplication.context.applicationContext, it?.msg, Toast.LENGTH_SHORT)
                        .show()
                    success(it!!.data.toString())
                }
            }, Consumer {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    // errorCode is read only after handleException(it) has run, the same order
                    // every presenter here uses. Codes equal to UNKNOWN_ERROR never reach
                    // showError.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                        showError(errorMsg, ExceptionHandle.errorCode)
                }
            }
        )
    }


}
