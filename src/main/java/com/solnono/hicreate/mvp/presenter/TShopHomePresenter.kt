/*
 * Loads the shop home feed, paged recommendations and activity links through a lazily created
 * model, then forwards each result to the attached view. Each request subscribes to a model stream
 * and hands the disposable to addSubscription. Both callbacks run only while mView is non-null,
 * and they always dismiss loading before delivering data or an error.
 */
package com.solnono.hicreate.mvp.presenter

import android.content.Context
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.base.expand.BaseMvpPresenter
import com.solnono.hicreate.mvp.contract.TShopHomeContract
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.mvp.model.bean.ActivityUrlBean
import com.solnono.hicreate.mvp.model.bean.RecommendRootBean
import com.solnono.hicreate.mvp.model.bean.TBRootBean
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import com.ut.device.UTDevice

class TShopHomePresenter(mView: TShopHomeContract.View?) :
    BaseMvpPresenter<TShopHomeContract.View>(mView), TShopHomeContract.Presenter {

    /**
     * Built on first use, so a presenter that never issues a request never creates the model.
     */
    private val tModel by lazy { TShopModel() }

    /**
     * 获取淘宝列表
     */
    override fun reqTaoBaoHomeList(context: Context?) {
        // The home and recommendation requests send a device identifier taken from the given
        // context, and no stored token.
        val utdid = UTDevice.getUtdid(context)
        // Loading is not shown here, but it is still dismissed in both the success and error
        // callbacks.
        val disposable = tModel.reqTaoBaoHomeList(utdid)
            .subscribe(
                { t: Base<TBRootBean> ->
                    mView?.let {
                        it.dismissLoading()
                        mView?.onHomeSuccess(t.data)
                    }
                },
                { t: Throwable ->
                    mView?.let {
                        it.dismissLoading()
                        // handleException runs first as the first argument, so the errorCode read
                        // as the second argument belongs to this same throwable.
                        mView?.onError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                }
            )
        addSubscription(disposable)
    }

    /**
     * 请求淘宝推荐商品列表
     */
    override fun reqTaoBaoRecommendList(context: Context?, page: String) {
        // The page value is passed to the model as a string, unchanged.
        val utdid = UTDevice.getUtdid(context)
        val disposable = tModel.reqTaoBaoRecommendList(utdid, page)
            .subscribe(
                { t: Base<RecommendRootBean> ->
                    mView?.let {
                        it.dismissLoading()
                        mView?.onSuccess(t.data)
                    }

                },
                { t: Throwable ->
                    mView?.let {
                        it.dismissLoading()
                        mView?.onError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                }
            )
        addSubscription(disposable)
    }

    /**
     * 获取活动链接
     */
    override fun reqActivityUrl(context: Context?, activity_id: String) {
        mView?.let { it.showLoading() }
        // Unlike the feed requests, this one sends the stored "token" preference rather than the
        // device identifier.
        val token = SPUtils.getInstance().getString("token")
        val disposable = tModel.reqActivityUrl(token, activity_id)
            .subscribe(
                { t: Base<ActivityUrlBean> ->
                    mView?.let {
                        it.dismissLoading()
                        // A response is treated as a success only when result equals exactly 1;
                        // for any other value, such as 0, the server's msg is toasted and
                        // onActivityUrlSuccess is not called.
                        if (1 == t.result) {
                            mView?.onActivityUrlSuccess(t.data)
                        } else {
                            ToastUtils.getInstance().showToast(t.msg)
                        }
                    }
                },
                { t: Throwable ->
                    mView?.let {
                        it.dismissLoading()
                        mView?.onError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                }
            )
        addSubscription(disposable)
    }
}
