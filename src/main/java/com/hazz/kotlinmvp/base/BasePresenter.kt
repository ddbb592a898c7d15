package com.hazz.kotlinmvp.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the view between attachView and detachView. Subscriptions added here are disposed on
 * detachView, so no result reaches a view that has gone.
 */
open class BasePresenter<T : IBaseView> {

    var mRootView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    val isViewAttached: Boolean
        get() = mRootView != null

    open fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    open fun detachView() {
        mRootView = null
        compositeDisposable.clear()
    }

    fun checkViewAttached() {
        if (!isViewAttached) throw MvpViewNotAttachedException()
    }

    fun addSubscription(disposable: Disposable?) {
        if (disposable != null) compositeDisposable.add(disposable)
    }

    class MvpViewNotAttachedException : RuntimeException("Call attachView(IBaseView) before requesting data")
}
