/*
 * Presenter that asks SeltShopFilterModle for one page of a filtered goods list and gives the
 * reply's data to the view. It uses the same attach-check, loading, subscribe and addSubscription
 * order as the other presenters. Failures are mapped through ExceptionHandle, and unknown errors
 * stay silent.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.SelfShopFilterContract
import com.solnono.hicreate.mvp.model.SeltShopFilterModle

class ShopFilterPresenter : BasePresenter<SelfShopFilterContract.View>(),
    SelfShopFilterContract.Presenter {

    private val modle by lazy { SeltShopFilterModle() }

    override fun san_goods_list(
        who: String,
        token: String,
        p: Int,
        p_size: Int,
        sales: String
        , type: Int,
        price: String,
        brand_id: String,
        content: String,
        cate1: String,
        cate2: String,
        cate3: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        // Arguments are passed by position, so their order must match the model's san_goods_list
        // signature; p and p_size select the page.
        val subscription = modle.san_goods_list(
            who,
            token, p, p_size, sales, type,
            price, brand_id, content, cate1, cate2, cate3
        ).subscribe({
            mRootView?.apply {
                dismissLoading()
                // The result code is not checked, so the data of every emitted reply goes to
                // success.
                success(it!!.data)
            }

        }, {
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                    showError(errorMsg, ExceptionHandle.errorCode)
            }

        })
        addSubscription(subscription)
    }


}
