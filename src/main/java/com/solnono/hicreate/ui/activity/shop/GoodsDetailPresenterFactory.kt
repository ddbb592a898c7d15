/*
 * Supplies a new GoodsDetailPresenter on each invocation, as a function object.
 */
package com.solnono.hicreate.ui.activity.shop

import com.solnono.hicreate.mvp.presenter.GoodsDetailPresenter

object GoodsDetailPresenterFactory : () -> GoodsDetailPresenter {
    override fun invoke() = GoodsDetailPresenter()
}
