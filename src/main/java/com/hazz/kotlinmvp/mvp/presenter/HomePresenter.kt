/*
 * Feeds the home screen with two kinds of data: the paged home feed from HomeModle and product
 * lists from ShopTypeModle. requestHomeData and loadMoreData send the same request and differ only
 * in the view callback, setHomeData or onLoadData. Both treat result -2 as an expired login: they
 * send the user to the login screen and blank the stored token. tbk_goods and guessLike can skip
 * the loading indicator. They pass any non-null data to sanFangListsSuccess without checking the
 * result code and report errors only when the error code is known.
 */
package com.hazz.kotlinmvp.mvp.presenter

import android.content.Intent

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.mvp.contract.HomeContract
import com.hazz.kotlinmvp.mvp.model.HomeModle
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.model.ShopTypeModle
import com.solnono.hicreate.mvp.model.bean.HomeBean
import com.solnono.hicreate.mvp.model.bean.SanFangListBean
import com.solnono.hicreate.ui.activity.login.LoginActivity
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.functions.Consumer

class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {
    /**
     * Sends the same request as requestHomeData, with page and p_size passed straight to the
     * model, but delivers a successful feed through onLoadData.
     */
    override fun loadMoreData(token: String, page: Int, p_size: Int) {
        checkViewAttached()
        mRootView?.apply {
            showLoading()
        }
        val disposable = homeModel.requestHomeData(token, page, p_size).subscribe(object : Consumer<Base<HomeBean>> {
            override fun accept(t: Base<HomeBean>?) {
                mRootView?.apply {
                    dismissLoading()
                    if (t?.result == 1) {
                        onLoadData(t?.data!!)
                    } else if (t?.result == -2) {//用户信息过期
                        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                        // needed to start an activity from it; FLAG_ACTIVITY_CLEAR_TASK clears the
                        // existing task so the login screen starts a fresh one.
                        val intent = Intent(MyApplication.context, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        MyApplication.context.startActivity(intent)
                        // The saved token is blanked after login is launched, and this branch
                        // shows no error to the view.
                        SPUtils.getInstance().put("token", "")
                    } else {
                        showError(t!!.msg, t!!.result)
                    }
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                mRootView?.apply {
                    dismissLoading()

                    showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                }
            }
        })
        addSubscription(disposable)
    }

    /**
     * The arguments pass to ShopTypeModle.tbk_goods unchanged and in the same order;
     * isShowLoadingDialog only decides whether showLoading is called.
     */
    override fun tbk_goods(token: String, type: String, p: Int, pagesize: Int, sort: String, is_coupon: Int, contetn: String, cate1: String, index: String, isShowLoadingDialog: Boolean) {
        checkViewAttached()
        if (isShowLoadingDialog) {
            mRootView?.showLoading()
        }

        val disposable = modle.tbk_goods(token, type, p, pagesize, sort, is_coupon, contetn, cate1, index).subscribe(object : Consumer<Base<SanFangListBean>> {
            override fun accept(t: Base<SanFangListBean>?) {
                mRootView?.apply {
                    // dismissLoading runs even when showLoading was skipped.
                    dismissLoading()
                    // The result code is ignored here: any response with data counts as success,
                    // and a response without data triggers no view callback at all.
                    if (t?.data != null) {
                        sanFangListsSuccess(t?.data!!)
                    }
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(t)
                    // Errors classified as UNKNOWN_ERROR are dropped silently; every other error
                    // code reaches showError.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }
        })
        addSubscription(disposable)
    }

    /**
     * Follows the same flow as tbk_goods, including the null-data and UNKNOWN_ERROR rules, but
     * calls ShopTypeModle.guessLike with device and paging values; results also land in
     * sanFangListsSuccess.
     */
    override fun guessLike(token: String, device_type: String, device_value: String, pageIndex: Int, pageSize: Int, isShowLoadingDialog: Boolean) {
        checkViewAttached()
        if (isShowLoadingDialog) {
            mRootView?.showLoading()
        }

        val disposable = modle.guessLike(token, device_type, device_value, pageIndex, pageSize).subscribe(object : Consumer<Base<SanFangListBean>> {
            override fun accept(t: Base<SanFangListBean>?) {
                mRootView?.apply {
                    dismissLoading()
                    if (t?.data != null) {
                        sanFangListsSuccess(t?.data!!)
                    }
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(t)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }
        })
        addSubscription(disposable)
    }

    /**
     * Both models are built lazily on the first request; homeModel serves the home feed and modle
     * the product lists.
     */
    private val homeModel: HomeModle by lazy {
        HomeModle()
    }
    private val modle: ShopTypeModle by lazy {
        ShopTypeModle()
    }


    /**
     * Loads the home feed and delivers it through setHomeData. Result 1 is success, -2 takes the
     * re-login path, and anything else goes to showError.
     */
    override fun requestHomeData(token: String, page: Int, p_size: Int) {
        checkViewAttached()
        mRootView?.apply {
            showLoading()
        }
        val disposable = homeModel.requestHomeData(token, page, p_size).subscribe(object : Consumer<Base<HomeBean>> {
            override fun accept(t: Base<HomeBean>?) {
                mRootView?.apply {
                    dismissLoading()
                    if (t?.result == 1) {
                        setHomeData(t?.data!!)
                    } else if (t?.result == -2) {//用户信息过期
                        val intent = Intent(MyApplication.context, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        MyApplication.context.startActivity(intent)
                        SPUtils.getInstance().put("token", "")
                    } else {
                        showError(t!!.msg, t!!.result)
                    }
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                }
            }
        })
        addSubscription(disposable)
    }

}
