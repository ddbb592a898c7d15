/*
 * Runs the shop-application requests for a BecomeShopContract view: each method shows loading,
 * subscribes to a lazily created BecomeShopModle call, and routes the reply to one view callback.
 * The first two methods call checkViewAttached and, on failure, forward errors to showError unless
 * they are classed as UNKNOWN_ERROR. The last two check the reply's result code against
 * HttpConstant.HTTP_REQUESET_CODE and show a toast for any failure. Every disposable is passed to
 * addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import android.text.TextUtils
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.contract.BecomeShopContract
import com.solnono.hicreate.mvp.model.BecomeShopModle
import com.solnono.hicreate.mvp.model.bean.BusinessBean
import com.solnono.hicreate.mvp.model.bean.OperateCateBean
import com.solnono.hicreate.mvp.model.bean.ShopTypeBean
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer

class BecomeShopPresenter : BasePresenter<BecomeShopContract.View>(), BecomeShopContract.Presenter {
    /**
     * Created on first use, so the model exists only once a request method runs.
     */
    private val modle: BecomeShopModle by lazy { BecomeShopModle() }


    /**
     * Loads a business record by id; the whole data payload goes to getsuccess with no result-code
     * check.
     */
    override fun getbusiness(token: String, id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.edit_business(token, id)
                .subscribe(Consumer<Base<BusinessBean>> { t ->
                    mRootView?.dismissLoading()
                    mRootView?.getsuccess(t!!.data)

                }, Consumer<Throwable> { throwable ->
                    mRootView?.dismissLoading()

                    // errorCode is read from shared ExceptionHandle state right after
                    // handleException; errors classed as UNKNOWN_ERROR are not shown to the view
                    // at all.
                    val errorMsg = ExceptionHandle.handleException(throwable)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        mRootView?.showError(errorMsg, ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Same flow as getbusiness, but it fetches the category list and delivers it through success.
     */
    override fun business_cate(token: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.business_cate(token)
                .subscribe(Consumer<Base<OperateCateBean>> { t ->
                    mRootView?.dismissLoading()
                    mRootView?.success(t!!.data)

                }, Consumer<Throwable> { throwable ->
                    mRootView?.dismissLoading()

                    val errorMsg = ExceptionHandle.handleException(throwable)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        mRootView?.showError(errorMsg, ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * No checkViewAttached here; every view access goes through mRootView?, so with no view the
     * request still runs and its reply is dropped.
     */
    override fun reqShopType(type: String?) {
        mRootView?.showLoading()

        val disposable = modle.reqShopType()
                .subscribe(object : Consumer<Base<ShopTypeBean>> {
                    override fun accept(it: Base<ShopTypeBean>?) {
                        mRootView?.run {
                            dismissLoading()
                            // A null reply or any other result code falls through to the toast,
                            // which then shows the server msg, or null when the reply itself is
                            // null.
                            if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                                // TextUtils.isEmpty is true for null and "": with type "" the full
                                // list goes to onShopListSuccess, while with type "3" the same
                                // data goes to onEditShopTypeListSuccess along with "3".
                                if (TextUtils.isEmpty(type)) {
                                    onShopListSuccess(it.data)
                                } else {
                                    onEditShopTypeListSuccess(type, it.data)
                                }
                            } else {
                                ToastUtils.getInstance().showToast(it?.msg)
                            }
                        }
                    }
                }, Consumer<Throwable> { t ->
                    mRootView?.run {
                        dismissLoading()
                        // Unlike the first two methods, every error here is toasted, including
                        // UNKNOWN_ERROR.
                        ToastUtils.getInstance().showToast(ExceptionHandle.handleException(t))

                    }
                })
        addSubscription(disposable)
    }

    /**
     * The type is passed straight to the model; the reply goes to the same success callback that
     * business_cate uses.
     */
    override fun reqApplyShopList(type: String?) {
        mRootView?.showLoading()

        val disposable = modle.reqApplyShopList(type)
                .subscribe(object : Consumer<Base<OperateCateBean>> {
                    override fun accept(it: Base<OperateCateBean>?) {
                        mRootView?.run {
                            dismissLoading()
                            if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                                success(it.data)
                            } else {
                                ToastUtils.getInstance().showToast(it?.msg)
                            }
                        }
                    }
                }, Consumer<Throwable> { t ->
                    mRootView?.run {
                        dismissLoading()
                        ToastUtils.getInstance().showToast(ExceptionHandle.handleException(t))
                    }
                })
        addSubscription(disposable)
    }
}
