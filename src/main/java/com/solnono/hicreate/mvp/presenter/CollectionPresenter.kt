/*
 * Drives the collection screen: collect_list fetches one page of collected items, and
 * collect_delete removes one item. Each call checks the view, shows loading, subscribes to a call
 * on the shared lazily built model and passes the disposable to addSubscription. Both outcomes
 * dismiss loading. Nothing reaches the view once mRootView is null, not even dismissLoading.
 */
package com.solnono.hicreate.mvp.presenter

import android.widget.Toast
import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.contract.MyCollectionContract
import com.solnono.hicreate.mvp.model.CollectionModle
import com.solnono.hicreate.mvp.model.bean.MyCollectionBean
import io.reactivex.functions.Consumer

class CollectionPresenter : BasePresenter<MyCollectionContract.View>(), MyCollectionContract.Presenter {


    /**
     * Deletes one collected item; the server's message is toasted, and only on success does the view
     * get the returned data.
     */
    override fun collect_delete(token: String, id: String, type: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable1 = modle.collect_delete(token, id, type).subscribe(Consumer<Base<Any>> { t ->
            run {
                mRootView?.apply {
                    dismissLoading()
                    // The toast uses the application context and the server's msg. It appears for
                    // every response, whether result is 1 or not, and does not depend on the view.
                    Toast.makeText(MyApplication.context.applicationContext, t?.msg, Toast.LENGTH_SHORT).show()
                    if (t?.result == 1) delsuccess(t.data)
                }
            }
        }, Consumer<Throwable> { t ->
            run {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(t)
                    // Failures classified as UNKNOWN_ERROR are not reported to the view; every
                    // other code goes to showError.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }
        })
        addSubscription(disposable1)
    }

    override fun collect_list(token: String, p: Int, p_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // p and p_size go to the model unchanged, and no range check happens here, so any limits
        // on them are not enforced by this presenter.
        val disposable1 = modle.collect_list(token, p, p_size).subscribe(Consumer<Base<MyCollectionBean>> { t ->
            run {
                mRootView?.apply {
                    dismissLoading()
                    success(t!!.data)
                }
            }
        }, Consumer<Throwable> { t ->
            run {
                mRootView?.apply {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(t)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }
            }
        })
        addSubscription(disposable1)
    }

    private val modle: CollectionModle by lazy {
        CollectionModle()
    }
}
