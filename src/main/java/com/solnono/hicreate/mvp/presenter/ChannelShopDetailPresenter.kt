/*
 * Loads a goods detail and adds or removes it from favourites for a ChanelShopDetailContract view
 * given at construction. All three methods call a lazily created ShopTypeModle, dismiss loading on
 * every outcome and treat result 1 as success. Other server results go to showError with the
 * server msg and result code. Network errors go through ExceptionHandle, and anything classed as
 * UNKNOWN_ERROR is not shown.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.base.expand.BaseMvpPresenter
import com.solnono.hicreate.mvp.contract.ChanelShopDetailContract
import com.solnono.hicreate.mvp.model.ShopTypeModle
import com.solnono.hicreate.mvp.model.bean.GoodsDetailBean
import io.reactivex.functions.Consumer

/**
 * The view is handed to BaseMvpPresenter and used here through mView; there is no
 * checkViewAttached step.
 */
class ChannelShopDetailPresenter(mView: ChanelShopDetailContract.View?) : BaseMvpPresenter<ChanelShopDetailContract.View>(mView), ChanelShopDetailContract.Presenter {


    private val model: ShopTypeModle by lazy { ShopTypeModle() }

    /**
     * The id and type are passed to the model unchanged; on result 1 the view gets success only
     * when data is non-null.
     */
    override fun getGoodsDetail(token: String, id: String, type: String) {

        mView?.showLoading()
        val disposable = model.getGoodsDetail(token, id, type)
                .subscribe(Consumer<Base<GoodsDetailBean>> { baseBean ->

                    mView?.run {
                        when {
                            // Any reply whose result is not 1 goes to showError with that reply's
                            // msg and result code.
                            baseBean == null || baseBean.result != 1 -> {
                                dismissLoading()
                                showError(baseBean!!.msg, baseBean.result)
                            }
                            else -> {
                                dismissLoading()
                                // A result-1 reply with null data dismisses loading but calls no
                                // success callback.
                                baseBean.data?.let { data ->
                                    success(data)
                                }
                            }
                        }
                    }
                }, Consumer<Throwable> { it: Throwable ->
                    mView?.run {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        // The UNKNOWN_ERROR branch evaluates to null and does nothing; every other
                        // code goes to showError.
                        when (ExceptionHandle.errorCode) {
                            ErrorStatus.UNKNOWN_ERROR -> null
                            else -> {
                                showError(errorMsg, ExceptionHandle.errorCode)
                            }
                        }
                    }
                })
        addSubscription(disposable)
    }

    /**
     * The whole data payload goes to favSuccess only when result is 1.
     */
    override fun addCollect(token: String, id: String, type: String) {

        mView?.showLoading()
        val disposable = model.addCollect(token, id, type)
                .subscribe(Consumer<Base<Any>> { it: Base<Any> ->

                    mView?.run {
                        dismissLoading()
                        // Here the reply is typed non-null, so result is read directly without a
                        // null check.
                        when (it.result) {
                            1 -> {
                                favSuccess(it.data)
                            }
                            else -> {
                                showError(it.msg, it.result)
                            }
                        }
                    }
                }, Consumer<Throwable> { it: Throwable ->

                    mView?.run {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        when (ExceptionHandle.errorCode) {
                            ErrorStatus.UNKNOWN_ERROR -> null
                            else -> {
                                showError(errorMsg, ExceptionHandle.errorCode)
                            }
                        }
                    }
                })
        addSubscription(disposable)
    }

    /**
     * This mirrors addCollect, calling the model's delCollect and reporting result 1 through
     * delFavSuccess.
     */
    override fun delCollect(token: String, id: String, type: String) {

        mView?.showLoading()
        val disposable = model.delCollect(token, id, type)
                .subscribe(Consumer<Base<Any>> { it: Base<Any> ->

                    mView?.run {
                        dismissLoading()
                        when (it.result) {
                            1 -> {
                                delFavSuccess(it.data)
                            }
                            else -> {
                                showError(it.msg, it.result)
                            }
                        }
                    }
                }, Consumer<Throwable> { it: Throwable ->
                    mView?.run {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        // The same rule as the other two methods: UNKNOWN_ERROR failures only
                        // dismiss loading.
                        when (ExceptionHandle.errorCode) {
                            ErrorStatus.UNKNOWN_ERROR -> null
                            else -> {
                                showError(errorMsg, ExceptionHandle.errorCode)
                            }
                        }
                    }
                })
        addSubscription(disposable)
    }
}
