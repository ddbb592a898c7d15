/*
 * Loads brand data for a view passed in at construction. reqBrandList and reqBrandShopList each
 * read the token from SPUtils at call time and pass it to TShopModel along with cid. Non-null data
 * is sent to onBrandListSuccess or onBrandShopList. Errors go to onError with the message and code
 * from ExceptionHandle, and each disposable is added with addSubscription.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.base.expand.BaseMvpPresenter
import com.solnono.hicreate.mvp.contract.TShopBrandContract
import com.solnono.hicreate.mvp.model.TShopModel
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.functions.Consumer

class TBrandPresenter(mView: TShopBrandContract.View?) : BaseMvpPresenter<TShopBrandContract.View>(mView),TShopBrandContract.Presenter {

    private val shopModel:TShopModel by lazy {
        TShopModel()
    }

    override fun reqBrandList(cid: String) {
        // The token is read on every call, so a token saved after construction is still used; this
        // request shows no loading indicator.
        val disposable = shopModel.reqBrandList(SPUtils.getInstance().getString("token"),cid, "")
            .subscribe(Consumer {base ->
                mView?.run {

                    if(base!=null ){
                        if(base.data!=null){
                            onBrandListSuccess(base.data)
                        }
                    }

                }


            }, Consumer {
                mView?.run {
                    // No error code is filtered here, so UNKNOWN_ERROR reaches onError too.
                    onError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                }

            })

        addSubscription(disposable)
    }

    override fun reqBrandShopList(cid: String, min_id: String?) {
        // min_id may be null and is passed to the model unchanged; loading is dismissed on both
        // outcomes.
        mView?.showLoading()
        val disposable = shopModel.reqBrandShopList(SPUtils.getInstance().getString("token"),cid,min_id)
            .subscribe(Consumer {base ->
                mView?.run {
                    dismissLoading()
                    if(base!=null){
                        if(base.data!=null){
                            onBrandShopList(base.data)
                        }
                    }

                }


            }, Consumer {
                mView?.run {
                    dismissLoading()
                    onError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                }

            })

        addSubscription(disposable)
    }
}
