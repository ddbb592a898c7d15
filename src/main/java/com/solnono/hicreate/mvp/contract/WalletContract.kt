/*
 * Pairs a paged wallet request, which takes a token, page number and page size, with view
 * callbacks for a WalletBean or an error.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.WalletBean

interface WalletContract {
    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)
        fun success(bean: WalletBean)

    }

    interface Presenter {
        fun wallect(token: String, p: Int, p_size: Int)
    }
}
