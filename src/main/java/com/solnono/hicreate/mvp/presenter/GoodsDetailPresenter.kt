/*
 * Drives the goods detail screen: each of the three requests shows loading, subscribes to the
 * matching ShopTypeModle call and reports back to the view. A reply with result 1 goes to a
 * success callback. Any other result shows its msg and result code. A stream error is turned into
 * a message and code by ExceptionHandle. The view is reached only through mRootView?.let, so
 * nothing is delivered while mRootView is null.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.GoodsDetailContract
import com.solnono.hicreate.mvp.model.ShopTypeModle
import io.reactivex.functions.Consumer

class GoodsDetailPresenter : BasePresenter<GoodsDetailContract.View>(), GoodsDetailContract.Presenter {

    override fun getGoodsDetail(token: String, id: String, type: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.getGoodsDetail(token,id,type).subscribe(Consumer { t ->
            mRootView?.let {
                // Success needs a non-null reply with result 1. Loading is dismissed and success
                // called only when data is also non-null.
                if (t!=null && t.result == 1){
                    t.data?.let { data ->
                        it.dismissLoading()
                        it.success(data)
                    }
                }else {
                    it.dismissLoading()
                    it.showError(t!!.msg,t.result)
                }
            }
        }, Consumer { t ->
            mRootView?.let {
                it.dismissLoading()
                // errorCode is read after handleException(t) has run. It is held on
                // ExceptionHandle itself, not passed back, so this order matters.
                it.showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
            }
        }))
    }

    override fun addCollect( token: String, id: String, type: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.addCollect(token,id,type).subscribe(Consumer{ t ->
            mRootView?.let {
                it.dismissLoading()
                if(t.result==1){
                    it.favSuccess(t.data)
                }else{
                    it.showError(t.msg,t.result)
                }
            }
        }, Consumer { t ->
            mRootView?.let {
                it.dismissLoading()
                val errorMsg = ExceptionHandle.handleException(t)
                // Unlike getGoodsDetail, an error whose code is UNKNOWN_ERROR shows no message
                // here. Loading is still dismissed.
                if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                    it.showError(errorMsg,ExceptionHandle.errorCode)
                }

            }
        }))
    }

    override fun delCollect(token: String, id: String, type: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.delCollect(token,id,type).subscribe(Consumer{ t ->
            mRootView?.let {
                it.dismissLoading()
                // Same routing as addCollect: result 1 passes data to delFavSuccess, any other
                // result shows msg and result.
                if(t!!.result==1){
                    it.delFavSuccess(t.data)
                }else{
                    it.showError(t!!.msg,t.result)
                }
            }
        }, Consumer { t ->
            mRootView?.let {
                it.dismissLoading()
                val errorMsg = ExceptionHandle.handleException(t)
                if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                    it.showError(errorMsg,ExceptionHandle.errorCode)
                }

            }
        }))
    }
    /**
     * Built on first use by any of the three requests and reused afterwards.
     */
    private val modle:ShopTypeModle by lazy { ShopTypeModle() }


}
