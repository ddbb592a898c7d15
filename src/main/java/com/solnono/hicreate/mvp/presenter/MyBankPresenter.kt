/*
 * Connects the bank-card view to MyBankModle: each call shows loading, subscribes to the model's
 * request and registers the Disposable with addSubscription. A response succeeds only when it is
 * non-null and its result equals 1. On success its data goes to delsuccess or success; otherwise
 * its msg is shown as a toast. Failures go through ExceptionHandle and reach showError unless they
 * are classed as UNKNOWN_ERROR.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.MyBankContract
import com.solnono.hicreate.mvp.model.MyBankModle
import com.solnono.hicreate.mvp.model.bean.MyBankBean
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class MyBankPresenter : BasePresenter<MyBankContract.View>(), MyBankContract.Presenter {

    /**
     * Created lazily, so the model is only built once the first request is made.
     */
    private val modle: MyBankModle by lazy { MyBankModle() }

    override fun bank_delete(token: String, id: Int) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = modle.bankdel(token,id).subscribe(Consumer<Base<Any>> {
            self ->
            mRootView?.apply {
                dismissLoading()
                if (null!=self&&self.result==1) {
                    delsuccess(self.data)
                }else{
                    // When self is null, the toast receives a null message.
                    ToastUtils.getInstance().showToast(self?.msg)
                }
            }
        }, Consumer<Throwable> {
            e ->
            mRootView?.apply {
                dismissLoading()
                // errorCode is read only after handleException(e) has run, so the check below
                // depends on the value that call leaves there.
                val errorMsg = ExceptionHandle.handleException(e)
                // An UNKNOWN_ERROR failure only dismisses loading and shows nothing.
                if(ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR){
                    showError(errorMsg,ExceptionHandle.errorCode)
                }
            }
        })
        addSubscription(disposable)
    }

    override fun mybank(token: String) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = modle.my_bank(token).subscribe(Consumer<Base<MyBankBean>> {
            self ->
            mRootView?.apply {
                dismissLoading()
                if (null!=self&&self.result==1) {
                    success(self.data)
                }else{
                    ToastUtils.getInstance().showToast(self?.msg)
                }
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
