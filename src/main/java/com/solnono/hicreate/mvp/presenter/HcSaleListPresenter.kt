/*
 * Loads goods for the Tb, Jd, Pdd and Vph sources through a shared TShopModel and passes the
 * results to an HcSaleContract view. Each source has a single-item request keyed by goods id and a
 * paged list request. Each method subscribes to the model's stream and compares the response's
 * result with HttpConstant's success code. A match sends the data to that source's view callback;
 * any other code sends the server msg to onError, and a stream error sends the throwable's message
 * there. Every subscription is handed to addSubscription on the base presenter.
 */
package com.solnono.hicreate.mvp.presenter

import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseMvpPresenter
import com.solnono.hicreate.mvp.contract.HcSaleContract
import com.solnono.hicreate.mvp.model.TShopModel

class HcSaleListPresenter(mView: HcSaleContract.View?) :
        BaseMvpPresenter<HcSaleContract.View>(mView), HcSaleContract.Presenter {

    /**
     * Created on the first request and then reused by every later request from this presenter.
     */
    private val shopModel: TShopModel by lazy { TShopModel() }

    override fun reqTBSingle(goodsId: String?) {
        // Single-item requests show no loading indicator. A response whose result differs from the
        // success code still counts as a completed emission, so it reaches onError through this
        // branch rather than the error lambda.
        val disposable = shopModel.reqTbSingle(goodsId).subscribe(
                {
                    if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        mView?.onTbSingle(it.data)
                    } else {
                        mView?.onError(it.msg)
                    }
                }, {
            // Throwable.message can be null, and it is forwarded unchanged.
            mView?.onError(it.message)
        })
        // Registering the disposable lets the base presenter track this request alongside the
        // others it holds.
        addSubscription(disposable)
    }

    /**
     * The page value is passed to the model as given, with no parsing or validation here.
     */
    override fun reqTBList(page: String?) {
        mView?.showLoading()
        val disposable = shopModel.reqTbItemList(page).subscribe(
                {
                    if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        // The indicator is dismissed before the list is delivered, and it is also
                        // dismissed on both failure paths.
                        mView?.dismissLoading()
                        mView?.onTbItemList(it.data)
                    } else {
                        mView?.dismissLoading()
                        mView?.onError(it.msg)
                    }
                }, {
            mView?.dismissLoading()
            mView?.onError(it.message)
        })
        addSubscription(disposable)
    }

    override fun reqJdSingle(goodsId: String?) {
        val disposable = shopModel.reqJdSingle(goodsId).subscribe(
                {
                    if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        mView?.onJdSingle(it.data)
                    } else {
                        mView?.onError(it.msg)
                    }
                }, {
            mView?.onError(it.message)
        })
        addSubscription(disposable)
    }

    /**
     * Follows the same loading, check and dismiss sequence as reqTBList, but uses the Jd list call
     * and callback.
     */
    override fun reqJdList(page: String?) {
        mView?.showLoading()
        val disposable = shopModel.reqJdItemList(page).subscribe(
                {
                    if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        mView?.dismissLoading()
                        mView?.onJdItemList(it.data)
                    } else {
                        mView?.dismissLoading()
                        mView?.onError(it.msg)
                    }
                }, {
            mView?.dismissLoading()
            mView?.onError(it.message)
        })
        addSubscription(disposable)
    }

    override fun reqPddSingle(goodsId: String?) {
        val disposable = shopModel.reqPddSingle(goodsId).subscribe(
                {
                    if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        mView?.onPddSingle(it.data)
                    } else {
                        mView?.onError(it.msg)
                    }
                }, {
            mView?.onError(it.message)
        })
        addSubscription(disposable)
    }

    /**
     * Unlike the other list requests, this one also passes list_id to the model together with the
     * page.
     */
    override fun reqPddList(page: String?,list_id:String?) {
        mView?.showLoading()
        val disposable = shopModel.reqPddItemList(page, list_id).subscribe(
                {
                    if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        mView?.dismissLoading()
                        mView?.onPddItemList(it.data)
                    } else {
                        mView?.dismissLoading()
                        mView?.onError(it.msg)
                    }
                }, {
            mView?.dismissLoading()
            mView?.onError(it.message)
        })
        addSubscription(disposable)
    }

    override fun reqVphSingle(goodsId: String?) {
        val disposable = shopModel.reqVphSingle(goodsId).subscribe(
                {
                    if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        mView?.onVphSingle(it.data)
                    } else {
                        mView?.onError(it.msg)
                    }
                }, {
            mView?.dismissLoading()
            mView?.onError(it.message)
        })
        addSubscription(disposable)
    }

    /**
     * Follows the same flow as the other list requests, with the result going to onVphItemList.
     */
    override fun reqVphList(page: String?) {
        mView?.showLoading()
        val disposable = shopModel.reqVphItemList(page).subscribe(
                {
                    if (HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        mView?.dismissLoading()
                        mView?.onVphItemList(it.data)
                    } else {
                        mView?.dismissLoading()
                        mView?.onError(it.msg)
                    }
                }, {
            mView?.dismissLoading()
            mView?.onError(it.message)
        })
        addSubscription(disposable)
    }
}
