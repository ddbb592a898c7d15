/*
 * Loads a paged list for the HI type screen. typeindex and reqList both call
 * HiTypeModle.dian_index with the same cid and page. They differ only in which view callback,
 * success or onSuccess, receives the data. Loading is dismissed on every outcome. A reply whose
 * result is not 1 reaches no callback. A stream error is shown unless its code is UNKNOWN_ERROR.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.HiTypeContract
import com.solnono.hicreate.mvp.model.HiTypeModle
import io.reactivex.functions.Consumer

class HITypePresenter : BasePresenter<HiTypeContract.View>(), HiTypeContract.Presenter {

    override fun typeindex(cid: String, page: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.dian_index(cid, page).subscribe(Consumer {t->
            mRootView?.let {
                it.dismissLoading()
                if (t!=null&& t.result == 1 ){
                    it.success(t.data)
                }
            }
        }, Consumer {e->
            mRootView?.let {
                it.dismissLoading()
                // errorCode is read after handleException(e) has run, so these two lines must keep
                // this order.
                val errorMsg = ExceptionHandle.handleException(e)
                if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                    it.showError(errorMsg, ExceptionHandle.errorCode)
                }
            }
        }))
    }

    override fun reqList(cid: String, page: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(modle.dian_index(cid, page).subscribe(Consumer {t ->
            mRootView?.let {
                it.dismissLoading()
                if (t!=null && t.result == 1){
                    // Same request as typeindex, but the data goes to onSuccess instead of
                    // success.
                    it.onSuccess(t.data)
                }
            }
        }, Consumer {e ->
            mRootView?.let {
                it.dismissLoading()
                val errorMsg = ExceptionHandle.handleException(e)
                if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                    it.showError(errorMsg, ExceptionHandle.errorCode)
                }
            }
        }))
    }

    /**
     * Built lazily once and shared by both requests.
     */
    private val modle: HiTypeModle by lazy { HiTypeModle() }


}
