/*
 * Presenter base that holds a nullable view reference and its own Rx subscriptions. The
 * constructor attaches the given view, and attach can replace it later. detachView drops the view
 * and disposes every added subscription, so after that point results must check mView for null
 * before using it.
 */
package com.solnono.hicreate.base.expand

import com.hazz.kotlinmvp.base.IBaseView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseMvpPresenter<V : IBaseView>(mView: V?) {

    protected var mView: V? = null
    private var compositeDisposable = CompositeDisposable()

    init {
        attach(mView)
    }

    /**
     * Attach.
     *
     * @param mView the m view
     */
    fun attach(mView: V?) {
        this.mView = mView
    }

    /**
     * Detach view.
     */
    fun detachView() {
        if (null != mView) {
            mView = null
        }
        if (!compositeDisposable.isDisposed) {
            // clear disposes the current subscriptions but leaves the container usable for later
            // addSubscription calls.
            compositeDisposable.clear()
        }
    }

    /**
     * 添加订阅者
     *
     * @param disposable Disposable
     */
    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
