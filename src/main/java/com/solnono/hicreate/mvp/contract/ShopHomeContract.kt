/*
 * Pairs a presenter call that takes a token and a shop id with view callbacks for the resulting
 * ShopHomeBean or an error.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.ShopHomeBean

interface ShopHomeContract {
    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)
        fun success(bean: ShopHomeBean)
    }

    interface Presenter {
        fun shop_dateils(token: String, id: String)
    }
}
