/*
 * Presenter for a product detail screen: it sends order, cart, selection, favourite and detail
 * requests through ShopDelite2Modle and passes each reply to the attached view. Most methods
 * follow the same order: checkViewAttached, showLoading, subscribe to the model call,
 * dismissLoading in both callbacks, branch on the reply's result code, then hand the subscription
 * to addSubscription. Every view call goes through mRootView?, so a reply that arrives after the
 * view is detached is dropped. Failures go through ExceptionHandle, and errors classed as
 * UNKNOWN_ERROR are never shown.
 */
package com.solnono.hicreate.mvp.presenter

import android.util.Log

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.ShopDelite2Contract
import com.solnono.hicreate.mvp.model.ShopDelite2Modle
import com.solnono.hicreate.utils.logd
import com.solnono.hicreate.utils.ToastUtils

class ShopDelite2Presenter: BasePresenter<ShopDelite2Contract.View>(),ShopDelite2Contract.Presenter {
  /**
   * Built on the first request and then shared by every method of this presenter.
   */
  private val  modle by lazy {  ShopDelite2Modle() }
    override fun place_order(token: String, skuid: String, id: Int, num: String) { //下单
        checkViewAttached()
        mRootView?.showLoading()
        // Result 1 means a new order and 2 means the order already exists; both pass data to the
        // view. Any other value, for example 0, goes to showError with the server's msg and uses
        // the result itself as the error code.
        val subscription=modle.place_order(token, skuid, id, num).subscribe({
            mRootView?.apply {
                dismissLoading()
                Log.i("OkHttp"+it.result,it.msg)
                if(it.result==1){
                    placeordersuccess(it.data)
                }else if (2 == it.result){
                    orderExistSuccess(it.data)
                }else{
                    showError(it.msg,it.result)
                }

            }

        },{
            mRootView?.apply {
                dismissLoading()
                // handleException turns the throwable into a message. errorCode is read from
                // ExceptionHandle right after that call, so it belongs to this failure only if
                // nothing else touches it in between.
                val errorMsg = ExceptionHandle.handleException(it)
                if(ExceptionHandle.errorCode!= ErrorStatus.UNKNOWN_ERROR||ExceptionHandle.errorCode!= ErrorStatus.UNKNOWN_ERROR)
                 showError(errorMsg, ExceptionHandle.errorCode)
            }

        })
        // Registered with BasePresenter like every other request here, so its lifetime is managed
        // in one place with the others.
        addSubscription(subscription)
    }



    override fun add_cart(token: String, skuid: String, id: Int, num: String) {    //加入购物车
        checkViewAttached()
        mRootView?.showLoading()
        val subscription=modle.add_cart(token, skuid, id, num).subscribe({
            mRootView?.apply {
                dismissLoading()
               if(it.result==1){
                   add_carsuccess(it.data)

               }else{
                   // On a failed cart add the server's message is shown as a toast instead of
                   // going through showError. addcarerror then lets the view reset its own state.
                   ToastUtils.getInstance().showToast(it.msg)
                   addcarerror()
               }
            }

        },{
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                if(ExceptionHandle.errorCode!= ErrorStatus.UNKNOWN_ERROR)
                    showError(errorMsg, ExceptionHandle.errorCode)
            }

        })
        addSubscription(subscription)
    }

    override fun xuan_cku(code: String, id: Int) {  //选择仓库
        checkViewAttached()
        mRootView?.showLoading()
        // On a non-1 result this uses the same toast and addcarerror path as add_cart, so the view
        // cannot tell which request failed.
        val subscription=modle.xuan_cku(code, id).subscribe({
            mRootView?.apply {
                dismissLoading()
                if(it.result==1){
                    xuan_ckusuccess(it.data)

                }else{
                    ToastUtils.getInstance().showToast(it.msg)
                    addcarerror()
                }
            }

        },{
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                if(ExceptionHandle.errorCode!= ErrorStatus.UNKNOWN_ERROR)
                    showError(errorMsg, ExceptionHandle.errorCode)
            }

        })
        addSubscription(subscription)
    }



    override fun reqSelect(code: String, id: Int) {  //选择仓库
        // Same model call as xuan_cku, but with no attach check and no loading indicator. Only
        // result 1 reaches the view, through selectSuccess; other results and errors produce no
        // callback.
        var subscription=modle.xuan_cku(code, id).subscribe({
            mRootView?.apply {
                if(it.result==1){
                selectSuccess(it.data)
                }
            }
        },{

        })
        addSubscription(subscription)
    }

    override fun souocang(token: String, id: Int, type: String) {//收藏
        checkViewAttached()
        mRootView?.showLoading()
        val subscription=modle.souocang(token, id, type).subscribe({
            mRootView?.apply {
                dismissLoading()
                if(it.result==1){
                    // On success the view gets the server's msg rather than any data.
                    soucangsuccess(it.msg)
                }else{
                    showError(it.msg,it.result)
                }
            }

        },{
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                if(ExceptionHandle.errorCode!= ErrorStatus.UNKNOWN_ERROR)
                    showError(errorMsg, ExceptionHandle.errorCode)
            }

        })
        addSubscription(subscription)
    }

    override fun goods_dateils(token: String, id: Int,killId: String?) {
        checkViewAttached()
        mRootView?.showLoading()
        logd("token = $token  id =  $id")
        // killId may be null and is passed to the model unchanged.
        val subscription=modle.goods_dateils(token,id,killId).subscribe({
            mRootView?.apply {
                dismissLoading()
                if(it.result==1){
                    success(it.data)
                }else{
                    showError(it.msg,it.result)
                }
            }

        },{
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                if(ExceptionHandle.errorCode!= ErrorStatus.UNKNOWN_ERROR)
                    showError(errorMsg, ExceptionHandle.errorCode)
            }

        })
        addSubscription(subscription)
    }

    /**
     * Reports through the same success callback as goods_dateils, so the view handles both kinds
     * of detail reply the same way.
     */
    fun hui_goods_dateils(token: String, id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val subscription=modle.hui_goods_dateils(token,id).subscribe({
            mRootView?.apply {
                dismissLoading()
                if(it.result==1){
                    success(it.data)
                }else{
                    showError(it.msg,it.result)
                }
            }

        },{
            mRootView?.apply {
                dismissLoading()
                val errorMsg = ExceptionHandle.handleException(it)
                if(ExceptionHandle.errorCode!= ErrorStatus.UNKNOWN_ERROR)
                    showError(errorMsg, ExceptionHandle.errorCode)
            }

        })
        addSubscription(subscription)
    }


}
