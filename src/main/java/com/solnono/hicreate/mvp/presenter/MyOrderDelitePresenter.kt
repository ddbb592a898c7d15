/*
 * Presenter for an order-detail screen that sends order actions (delete, cancel service, confirm
 * receipt, pay, pay again, request a refund, clear, load details) through a lazily created
 * OrderDetailModel and reports the outcome to the attached view. Every method follows the same
 * sequence: check the view, show loading, subscribe to the model's stream, then register the
 * disposable with the base presenter. In each callback, loading is dismissed first. Requests with
 * a result check treat result == 1 as success and show the server msg as a toast otherwise. Errors
 * are shown only when ExceptionHandle reports a code other than UNKNOWN_ERROR.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.MyOrderDeliteContract
import com.solnono.hicreate.mvp.model.OrderDetailModel
import com.solnono.hicreate.mvp.model.bean.CleanOrderBean
import com.solnono.hicreate.mvp.model.bean.MyOrderDeliteBean
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class MyOrderDelitePresenter : BasePresenter<MyOrderDeliteContract.View>(), MyOrderDeliteContract.Presenter {
    /**
     * Created on the first request, after which every method reuses this single model instance.
     */
    private val modle by lazy { OrderDetailModel() }
    override fun order_delete(token: String, id: String) {
        // Runs before showLoading, so the base presenter's attachment check comes ahead of any
        // view call.
        checkViewAttached()
        // Each showLoading here is paired with a dismissLoading in both the success and the error
        // callback.
        mRootView?.showLoading()
        val disposable = modle.order_delete(token, id)
            .subscribe(Consumer<Base<Any>> { base: Base<Any>?->
                mRootView?.run {
                    dismissLoading()
                    // Only result 1 counts as success. For example, a response with result 0 and
                    // msg "x" skips delsuccess and only shows "x" as a toast.
                    if (base?.result == 1) {
                        delsuccess(base.data)
                        // Unlike the other actions, a successful delete also shows the server msg
                        // as a toast after calling delsuccess.
                        ToastUtils.getInstance().showToast(base.msg)
                    } else {
                        ToastUtils.getInstance().showToast(base?.msg)

                    }
                }
            },
                Consumer<Throwable> { e->
                    mRootView?.run {
                        dismissLoading()
                        // handleException turns the throwable into the message text, and errorCode
                        // is read only after this call.
                        val errorMsg = ExceptionHandle.handleException(e)
                        // Errors classified as UNKNOWN_ERROR get no showError call, so the user
                        // only sees loading disappear.
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        // The subscription is handed to the base presenter rather than kept here, so this class
        // holds no reference to it.
        addSubscription(disposable)
    }

    override fun service_quxiao(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable=modle.service_quxiao(token, id).subscribe(
            Consumer<Base<Any>>() {
            mRootView?.run {
                dismissLoading()
                if (it?.result == 1) {
                // A successful cancel is reported only through cleanservicesuccess, with no toast.
                cleanservicesuccess(it.data)
                } else {
                    ToastUtils.getInstance().showToast(it?.msg)
                }
            }
        }, Consumer<Throwable> { e ->
            mRootView?.run {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(e)
                if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                    showError(errorMsg, ExceptionHandle.errorCode)
                }
            }
        })
        addSubscription(disposable)
    }

    override fun receiving(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.receiving(token, id)
            .subscribe(Consumer<Base<Any>> { base: Base<Any>?->
                mRootView?.run {
                    dismissLoading()
                    if (base?.result == 1) {
                        // Passes the request id back with the data, so the view knows which order
                        // was confirmed as received.
                        receivingsuccess(base.data,id)
                    } else {
                        ToastUtils.getInstance().showToast(base?.msg)

                    }
                }
            },
                Consumer<Throwable> { e->
                    mRootView?.run {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(e)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Not part of the contract interface. The five strings are forwarded to the model in the same
     * order they arrive.
     */
    fun pay_money(token: String, id: String, type: String, isorder: String, paypass: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.pay_money(token, id, type, isorder, paypass)
            .subscribe(Consumer<Base<YuePayBean>> { base: Base<YuePayBean>? ->
                mRootView?.run {
                    dismissLoading()
                    if (base?.result == 1) {
                        // On success the view receives the YuePayBean payload from the response
                        // data.
                        pausuccess(base.data)
                    } else {
                        ToastUtils.getInstance().showToast(base?.msg)

                    }
                }
            },
                Consumer<Throwable> { e ->
                    mRootView?.run {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(e)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

    override fun zaici_pay(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.zaici_pay(token, id)
            .subscribe(Consumer<Base<OrderBean>> { base: Base<OrderBean>? ->
                mRootView?.run {
                    dismissLoading()
                    if (base?.result == 1) {
                        // Paying again returns an OrderBean, which is handed to the view
                        // unchanged.
                        zaicipaysuccess(base.data)
                    } else {
                        ToastUtils.getInstance().showToast(base?.msg)

                    }
                }
            },
                Consumer<Throwable> { e ->
                    mRootView?.run {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(e)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

    /**
     * apply_id is the only integer parameter among these requests and is passed to the model as
     * is.
     */
    override fun qu_order(token: String, id: String, apply_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.qu_order(token, id, apply_id)
            .subscribe(Consumer<Base<Any>> { base: Base<Any>?->
                mRootView?.run {
                    dismissLoading()
                    if (base?.result == 1) {
                        qusuccess(base.data)
                    } else {
                        ToastUtils.getInstance().showToast(base?.msg)

                    }
                }
            },
                Consumer<Throwable> { e->
                    mRootView?.run {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(e)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

    override fun cleanorder() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.clean().subscribe(Consumer<Base<CleanOrderBean>> { result: Base<CleanOrderBean>? ->
            mRootView?.run {
                dismissLoading()
                // This method has no result check: cleanordersuccess receives data whatever result
                // code the server sends.
                cleanordersuccess(result!!.data)
            }
        },
            Consumer<Throwable> { e ->
                mRootView?.run {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(e)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            })
        addSubscription(disposable)
    }

    override fun order_dateils(token: String, id: String, isnews: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // isnews is forwarded unchanged along with the token and id.
        val disposable = modle.order_dateils(token, id, isnews)
            .subscribe(Consumer<Base<MyOrderDeliteBean>> { result: Base<MyOrderDeliteBean>? ->
                mRootView?.run {
                    dismissLoading()
                    // As with cleanorder, the details are passed to success without checking
                    // result, so a failed response still reaches the view.
                    success(result!!.data)
                }
            },
                Consumer<Throwable> { e ->
                    mRootView?.run {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(e)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

}
