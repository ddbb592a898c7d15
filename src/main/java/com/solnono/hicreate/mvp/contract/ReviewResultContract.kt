/*
 * Pairs a token-only request, business, with a ReviewResultBean callback or an error message and
 * code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.ReviewResultBean

interface ReviewResultContract {
    interface View : IBaseView {
        fun success(bean: ReviewResultBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun business(token: String)
    }
}
