/*
 * Fragment base that adds a presenter to BaseTitleFragment. The presenter is created in onCreate,
 * which comes before the view and activity callbacks, so later setup code can rely on it;
 * onDestroy detaches the view.
 */
package com.solnono.hicreate.base.expand

import android.os.Bundle

import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment

abstract class BaseMvpFragment<P : BaseMvpPresenter<*>> : BaseTitleFragment() {

    var basePresenter: P? = null

    /**
     * Create presenter p.
     *
     * @return the p
     */
    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        basePresenter = createPresenter()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (basePresenter != null && basePresenter != null) {
            basePresenter!!.detachView()
        }
        rootView

    }


}
