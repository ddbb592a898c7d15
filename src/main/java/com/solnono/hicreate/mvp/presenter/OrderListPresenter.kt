/*
 * Sends the order actions of an order list screen to HcOrderModel and routes each reply to the
 * view. Every method except reqOrderList first shows loading and reads the saved token from
 * SPUtils, then subscribes to the model request and registers the disposable through
 * addSubscription. A reply counts as success only when its result equals
 * HttpConstant.HTTP_REQUESET_CODE, otherwise its msg goes to showError, and a stream error is
 * turned into a message by ExceptionHandle. Position arguments are never sent to the server, only
 * handed back to the view so it can update that row.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseMvpPresenter
import com.solnono.hicreate.mvp.contract.OrderListContract
import com.solnono.hicreate.mvp.model.HcOrderModel
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

class OrderListPresenter(mView: OrderListContract.View) : BaseMvpPresenter<OrderListContract.View>(mView),OrderListContract.Presenter
{
    // Created on the first request, so building the presenter creates no model.
    private val orderModel:HcOrderModel by lazy { HcOrderModel() }


    // Passes type and page through as given, with no token, and does not show loading itself
    // although the success path dismisses it.
    override fun reqOrderList(type: String?, page: String?) {



        val disposable=orderModel.reqOrderList(type,page)
                .subscribe({
                    mView?.dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE==it!!.result){
                        mView?.success(it.data)
                    }else{
                        mView?.showError(it.msg)
                    }
                },{
                    mView?.showError(ExceptionHandle.handleException(it))
                })
        addSubscription(disposable)

    }

    // The payment type is sent to the server and also handed back with the returned parameters, so
    // the view can tell which payment the data belongs to.
    override fun reqPay(id: String,type:String,isOrder:String,payPwd:String) {
        mView?.showLoading()
        val token = SPUtils.getInstance().token
        val disposable= orderModel.reqPayParameter(token,id,type,isOrder,payPwd)
                .subscribe({
                    mView?.dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE==it!!.result){
                        mView?.payParameterSuccess(type,it.data)
                    }else{
                        mView?.showError(it.msg)
                    }
                },{
                    mView?.showError(ExceptionHandle.handleException(it))
                })
        addSubscription(disposable)
    }

    // Reports the returned data through createOrderSuccess rather than a repay-specific callback.
    override fun reqRePay(id: String) {
        mView?.showLoading()
        val token=SPUtils.getInstance().token
        val disposable=orderModel.reqRePay(token,id)
                .subscribe({
                    mView?.dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE==it!!.result){
                        mView?.createOrderSuccess(it.data)
                    }else{
                        mView?.showError(it.msg)
                    }
                },{
                    mView?.showError(ExceptionHandle.handleException(it))
                })
        addSubscription(disposable)
    }

    // Only id is sent; pos is kept in the closure and given to receivingSuccess when the server
    // confirms receipt.
    override fun receiving(id: String, pos: Int) {
        mView?.showLoading()
        val token=SPUtils.getInstance().token
        val disposable=orderModel.receiving(token,id)
                .subscribe({
                    mView?.dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE==it!!.result){
                        // The fixed success toast appears before the view is told, and only on a
                        // success code.
                        ToastUtils.getInstance().showToast("收货成功")
                        mView?.receivingSuccess(pos)
                    }else{
                        mView?.showError(it.msg)
                    }
                },{
                    mView?.showError(ExceptionHandle.handleException(it))
                })
        addSubscription(disposable)
    }

    override fun reqOrderCancel(id: String) {
        mView?.showLoading()
        val token=SPUtils.getInstance().token
        val disposable=orderModel.reqOrderCancel(token,id)
                .subscribe({
                    mView?.dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE==it!!.result){
                        // No data or position is passed, so the view learns only that the
                        // cancellation succeeded.
                        mView?.orderCancel()
                    }else{
                        mView?.showError(it.msg)
                    }
                },{
                    mView?.showError(ExceptionHandle.handleException(it))
                })
        addSubscription(disposable)
    }

    // As with receiving, pos is not sent and only comes back through delOrderSuccess.
    override fun reqOrderDel(pos: Int, id: String) {
        mView?.showLoading()
        val token=SPUtils.getInstance().token
        val disposable=orderModel.reqOrderDel(token,id)
                .subscribe({
                    mView?.dismissLoading()
                    if (HttpConstant.HTTP_REQUESET_CODE==it!!.result){
                        mView?.delOrderSuccess(pos)
                    }else{
                        mView?.showError(it.msg)
                    }
                },{
                    mView?.showError(ExceptionHandle.handleException(it))
                })
        addSubscription(disposable)
    }

}
