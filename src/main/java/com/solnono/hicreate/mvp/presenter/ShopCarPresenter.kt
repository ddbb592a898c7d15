/*
 * Drives the shopping cart view with four requests: place_cart, cart_delete, num_cart and cart.
 * Each one subscribes to a call on the lazily built model and hands the disposable to
 * addSubscription. The error consumer turns the throwable into a message through ExceptionHandle
 * and reports it unless the code is UNKNOWN_ERROR. The success consumer passes the reply's data to
 * a view callback, but num_cart does so only when result is 1. Every request except cart shows
 * loading first and dismisses it in both consumers.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.ShopCarContract
import com.solnono.hicreate.mvp.model.ShopCarModle
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.ShopCarBean
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class ShopCarPresenter : BasePresenter<ShopCarContract.View>(), ShopCarContract.Presenter {
    /**
     * Built on first use, then shared by all four cart requests.
     */
    private val modle by lazy {
        ShopCarModle()
    }

    /**
     * Sends the id and token through the model's place_cart and passes the RegisterBean data to
     * placecartsuccess.
     */
    override fun place_cart(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.place_cart(token, id).subscribe(
            object : Consumer<Base<RegisterBean>> {
                override fun accept(base: Base<RegisterBean>?) {
                    mRootView?.apply {
                        dismissLoading()
                        base?.let {
                            placecartsuccess(base.data)
                        } ?: let {
                            throw NullPointerException()
                        }
                    }
                }
            },
            object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    // This runs inside apply, so with no attached view the error is neither
                    // dismissed nor shown.
                    mRootView?.apply {
                        dismissLoading()
                        // errorCode is read from ExceptionHandle after this call rather than
                        // returned by it, so the call must stay ahead of the check.
                        val errorMsg = ExceptionHandle.handleException(e)
                        // UNKNOWN_ERROR is dropped silently, and any other code reaches showError
                        // together with the message.
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR){
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                }
            }
        )
        addSubscription(disposable)

    }

    /**
     * Same flow as place_cart, except the untyped data goes to delcarsuccess.
     */
    override fun cart_delete(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.cart_delete(token, id).subscribe(
            object : Consumer<Base<Any>> {
                override fun accept(base: Base<Any>?) {
                    mRootView?.apply {
                        dismissLoading()
                        base?.let {
                            delcarsuccess(base.data)
                        } ?: let {
                            throw NullPointerException()
                        }
                    }
                }
            },
            object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(e)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR){
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                }
            }
        )
        addSubscription(disposable)

    }

    /**
     * Here the reply's result flag decides the outcome, not just whether a reply arrived.
     */
    override fun num_cart(token: String, type: Int, id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.num_cart(token, type, id).subscribe(
            object : Consumer<Base<Any>> {
                override fun accept(base: Base<Any>?) {
                    mRootView?.apply {
                        dismissLoading()
                        // Only result 1 counts as success. A reply with result 0, or a null reply
                        // whose result reads as null, falls through to a toast of the reply's msg.
                        if (base?.result == 1) {
                            numcarsuccess(base.data)
                        } else {
                            base?.msg.run {
                                ToastUtils.getInstance().showToast(base?.msg)
                            }
                        }

                    }
                }
            },
            object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    mRootView?.apply {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(e)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR){
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                }
            }
        )
        addSubscription(disposable)

    }

    /**
     * Loads the cart for the token without calling showLoading or dismissLoading.
     */
    override fun cart(token: String) {
        checkViewAttached()
        val disposable = modle.cart(token).subscribe(
            object : Consumer<Base<ShopCarBean>> {
                override fun accept(base: Base<ShopCarBean>?) {
                    mRootView?.apply {
                        base?.let {
                            success(base.data)
                        } ?: let {
                            throw NullPointerException()
                        }
                    }
                }
            },
            object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    mRootView?.apply {
                        // There is no dismissLoading here, because this request never showed
                        // loading.
                        val errorMsg = ExceptionHandle.handleException(e)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR){
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                }
            }
        )
        addSubscription(disposable)

    }

}
