/*
 * Loads one page of a user's purchase history through QiuGouHistoryModle and reports it to the
 * attached view. The view must be attached first, and each reply is ignored if mRootView is null
 * by the time it arrives. Replies are split on their result field, while stream errors go through
 * ExceptionHandle.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Log

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.QiuGouHistoryContract
import com.solnono.hicreate.mvp.model.QiuGouHistoryModle
import com.solnono.hicreate.mvp.model.bean.QiuGouBean

import io.reactivex.functions.Consumer

class QiuGouHistoryPresenter:BasePresenter<QiuGouHistoryContract.View>(), QiuGouHistoryContract.Presenter{
    private val modle:QiuGouHistoryModle by lazy { QiuGouHistoryModle() }
    /**
     * Token, page, page size and type are forwarded unchanged to the model, with the three numbers
     * as integers.
     */
    override fun purchase_history(token: String, p: Int, p_size: Int,type:Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.purchase_history(token,p,p_size,type)
                .subscribe(Consumer<Base<QiuGouBean>> { t ->
                    mRootView?.let {
                        it.dismissLoading()
                        Log.i("OkHttp"+t.result,t.msg)
                        // Only a result of 1 delivers data; any other value reaches showError with
                        // the server msg and that result as the code, and is also logged under a
                        // tag ending in the result.
                        if(t.result==1){
                            it.success(t.data)
                        }else{
                            it.showError(t.msg,t.result)
                            Log.i("OkHttp"+t.result,t.msg)
                        }
                    }
                }, Consumer<Throwable> {throwable ->
                    mRootView?.let {
                        it.dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(throwable)
                        // Unknown errors are dropped after loading is dismissed, so the view shows
                        // nothing for them.
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            it.showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }
}
