/*
 * Pairs a paged my_part request (token, page number, page size) with view callbacks for a
 * MyJiFenBEan or an error.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.MyJiFenBEan

interface WalletJiFenContract {
    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)
        fun success(bean: MyJiFenBEan)

    }

    interface Presenter {
        fun my_part(token: String, p: Int, p_size: Int)
    }
}
