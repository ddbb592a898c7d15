/*
 * Every cart call takes a token: cart loads a ShopCarBean, and cart_delete and place_cart act by
 * string id.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.ShopCarBean

interface ShopCarContract {
    interface View : IBaseView {
        fun success(bean: ShopCarBean)
        fun numcarsuccess(bean: Any)
        fun delcarsuccess(bean: Any)
        /**
         * Typed as RegisterBean, while the count and delete callbacks take Any.
         */
        fun placecartsuccess(bean: RegisterBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun cart(token: String)
        fun cart_delete(token: String, id: String)
        /**
         * The only cart call taking Int type and id; the others use string ids.
         */
        fun num_cart(token: String, type: Int, id: Int)
        fun place_cart(token: String, id: String)
    }
}
