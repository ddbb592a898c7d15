/*
 * Connects order-screen actions to the network model and reports each outcome back to the attached
 * view. Every request follows the same path: check the view is attached, show loading, subscribe
 * to the model's call, and hand the subscription to addSubscription. On a response the loading is
 * dismissed, and a result of 1 calls the matching view callback, while any other result toasts the
 * server message. Errors go through ExceptionHandle, which sets a shared errorCode that is read
 * right after; unknown errors are dropped silently, and all others reach showError.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.MyOrderContract
import com.solnono.hicreate.mvp.model.MyOrderModle
import com.solnono.hicreate.utils.ToastUtils

class MyOrderPresenter : BasePresenter<MyOrderContract.View>(), MyOrderContract.Presenter {

    /**
     * Built on the first request, so a presenter that never sends one never creates the model.
     */
    private val modle: MyOrderModle by lazy {
        MyOrderModle()
    }

    /**
     * Delete is the only action that also toasts the server message on success; for example,
     * result 1 calls delsuccess(data) and then shows msg, while result 0 only shows msg.
     */
    override fun order_delete(token: String, id: String) {		checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.order_delete(token, id).subscribe({
            mRootView?.apply {
                //关闭对话框
                dismissLoading()
                // The null check comes first, so a missing body falls through to the toast with a
                // null message instead of reading result.
                if (null != it && it.result == 1) {
                    delsuccess(it.data)
                    ToastUtils.getInstance().showToast(it.msg)
                } else {
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            }
        }, {
            mRootView?.apply {
                dismissLoading()
                // handleException has to run before the next line, because errorCode is state on
                // ExceptionHandle that this call sets and that line then reads.
                val errorMsg = ExceptionHandle.handleException(it)
                // The labelled return leaves only the error lambda, so UNKNOWN_ERROR dismisses
                // loading but shows no error on the view.
                if (ExceptionHandle.errorCode == ErrorStatus.UNKNOWN_ERROR) return@subscribe
                showError(errorMsg, ExceptionHandle.errorCode)
            }
        })
        )
    }

    /**
     * Same flow as receiving, and on success it reports through the same receivingsuccess
     * callback.
     */
    override fun service_quxiao(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.service_quxiao(token, id).subscribe(
                {
                    mRootView?.apply {
                        //关闭对话框
                        dismissLoading()
                        if (null != it && it.result == 1) {
                            // The view receives the same callback here as for confirming receipt,
                            // so it cannot tell the two actions apart by the callback alone.
                            receivingsuccess(it.data)
                        } else {
                            ToastUtils.getInstance().showToast(it?.msg)
                        }
                    }
                }, {
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                if (ExceptionHandle.errorCode == ErrorStatus.UNKNOWN_ERROR) return@subscribe
                showError(errorMsg, ExceptionHandle.errorCode)
            }
        }
        )
        )
    }

    override fun receiving(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.receiving(token, id).subscribe(
                {
                    mRootView?.apply {
                        //关闭对话框
                        dismissLoading()
                        if (null != it && it.result == 1) {
                            receivingsuccess(it.data)
                        } else {
                            ToastUtils.getInstance().showToast(it?.msg)
                        }
                    }
                }, {
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                if (ExceptionHandle.errorCode == ErrorStatus.UNKNOWN_ERROR) return@subscribe
                showError(errorMsg, ExceptionHandle.errorCode)
            }
        }
        )
        )
    }


	/**
	 * This method has no override, so it is not part of MyOrderContract.Presenter, and callers
	 * need a MyOrderPresenter reference to reach it. All five arguments go to the model unchanged.
	 */
	fun pay_money( token: String, id: String, type: String, isorder: String ,      paypass: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.pay_money(token, id, type,isorder,paypass).subscribe(
                {
                    mRootView?.apply {
                        //关闭对话框
                        dismissLoading()
                        if (null != it && it.result == 1) {
                            // The view method is called pausuccess, and the name is used exactly
                            // as it is spelled there.
                            pausuccess(it.data)
                        } else {
                            ToastUtils.getInstance().showToast(it?.msg)
                        }
                    }
                }, {
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                if (ExceptionHandle.errorCode == ErrorStatus.UNKNOWN_ERROR) return@subscribe
                showError(errorMsg, ExceptionHandle.errorCode)
            }
        }
        )
        )
    }


    override fun zaici_pay(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.zaici_pay(token, id).subscribe(
                {
                    mRootView?.apply {
                        //关闭对话框
                        dismissLoading()
                        if (null != it && it.result == 1) {
                            zaicipaysuccess(it.data)
                        } else {
                            ToastUtils.getInstance().showToast(it?.msg)
                        }
                    }
                }, {
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                if (ExceptionHandle.errorCode == ErrorStatus.UNKNOWN_ERROR) return@subscribe
                showError(errorMsg, ExceptionHandle.errorCode)
            }
        }
        )
        )
    }


    /**
     * Loads one page of orders, where p is the page and p_size the page length, both passed to the
     * model as given.
     */
    override fun order(type: String, token: String, p: Int, p_size: Int
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.order(type,token, p, p_size)
                .subscribe(
                        {
                            mRootView?.apply {
                                //关闭对话框
                                dismissLoading()
                                // Unlike the other actions, this branch ignores result and shows
                                // no toast: any non-null response goes straight to success, and a
                                // null one is thrown as a NullPointerException inside the success
                                // callback instead of being reported through a message.
                                if (null == it) {
                                    throw NullPointerException()
                                } else {
                                    success(it.data)
                                }
                            }
                        }, {
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode == ErrorStatus.UNKNOWN_ERROR) return@subscribe
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
                )
        )


    }


}
