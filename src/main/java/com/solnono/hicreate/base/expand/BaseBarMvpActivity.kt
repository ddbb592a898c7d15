/*
 * Title-bar MVP activity: the presenter is created before super.onCreate inflates the layout, so
 * it already exists when createInit runs right after. onDestroy detaches the view from the
 * presenter and clears the presenter's subscriptions.
 */
package com.solnono.hicreate.base.expand

import android.os.Bundle

import com.hazz.kotlinmvp.base.IBaseView

abstract class BaseBarMvpActivity<P : BaseMvpPresenter<*>> : BaseActivity(), IBaseView {

    protected var basePresenter: P? = null
    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        basePresenter = createPresenter()
        super.onCreate(savedInstanceState)
        createInit()
    }

    abstract fun createInit()

    override fun onDestroy() {
        super.onDestroy()
        if (basePresenter != null && basePresenter != null) {
            basePresenter!!.detachView()
        }
    }


}
