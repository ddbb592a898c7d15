/*
 * Requests MyFanSiBean data through MyFansModle.my_fensi, passing token, p, p_size and content
 * unchanged. The data from each emitted response goes to the view's success. Loading is shown
 * before subscribing and dismissed on both the result and the error path. Errors follow the same
 * ExceptionHandle filtering as MyBankPresenter.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.MyFansContract
import com.solnono.hicreate.mvp.model.MyFansModle
import com.solnono.hicreate.mvp.model.bean.MyFanSiBean
import io.reactivex.functions.Consumer

class MyFansPresenter : BasePresenter<MyFansContract.View>(), MyFansContract.Presenter {

    private val modle: MyFansModle by lazy {MyFansModle()}

    override fun my_fensi(token: String, p: Int, p_size: Int, content: String) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = modle.my_fensi(token, p, p_size, content).subscribe(Consumer<Base<MyFanSiBean>> {
            self ->
            mRootView?.apply {
                dismissLoading()
                // self!! throws if the item is null, and result is not checked, so any non-null
                // response reaches success.
                success(self!!.data)
            }
        }, Consumer<Throwable> {
            e ->
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(e)
                if(ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR){
                    showError(errorMsg,ExceptionHandle.errorCode)
                }
            }
        })
        addSubscription(disposable)
    }
}
