/*
 * Loads a filtered goods list through a lazily created model and passes the reply's data to the
 * view's success. san_goods_list forwards its twelve arguments unchanged and in the same order to
 * the model. It shows loading beforehand and dismisses it on both the value and error paths.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.SelfShopFilterContract
import com.solnono.hicreate.mvp.model.SeltShopFilterModle

class SelfShopFilterPresenter : BasePresenter<SelfShopFilterContract.View>(),SelfShopFilterContract.Presenter {

    private val modle by lazy {
        SeltShopFilterModle()
    }

    override fun san_goods_list(who: String,token: String,
                                p: Int,
                                p_size: Int,
                                sales: String,
                                type: Int,
                                price: String,
                                brand_id: String,
                                content: String,
                                cate1: String,
                                cate2: String,
                                cate3: String
                                ) {
        checkViewAttached()
        mRootView?.showLoading()
        // The argument order here must match the model's parameter order, since several
        // neighbouring parameters share the String type and a swap would still compile.
        val disposable = modle.san_goods_list(who,token,p,p_size,sales,type,price,brand_id,content,cate1,cate2,cate3)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        success(it!!.data)
                    }
                }){
                    // mRootView?.run skips everything, including dismissLoading, if no view is
                    // attached when the stream finishes.
                    mRootView?.run {
                        dismissLoading()
                        val errorMsg = ExceptionHandle.handleException(it)
                        if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                            showError(errorMsg, ExceptionHandle.errorCode)
                        }
                    }
                }

        addSubscription(disposable)
    }
}
