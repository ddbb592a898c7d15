/*
 * Like the title-bar MVP variant but built on BaseNewActivity: the presenter is created before
 * super.onCreate, because that call already runs createInit, which may use the presenter. On
 * destroy the view is detached from the presenter.
 */
package com.solnono.hicreate.base.expand

import android.os.Bundle

import com.hazz.kotlinmvp.base.IBaseView

abstract class BaseMvpActivity<P : BaseMvpPresenter<*>> : BaseNewActivity(), IBaseView {

    /**
     * The base presenter.
     */
    protected var basePresenter: P? = null

    /**
     * Create presenter p.
     *
     * @return the p
     */
    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        basePresenter = createPresenter()
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        if (basePresenter != null && basePresenter != null) {
            basePresenter!!.detachView()
        }
    }


}
