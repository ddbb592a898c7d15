/*
 * Contract for taking the coupon with the given id for the logged-in user; the reply is untyped,
 * failures go to showError.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView

interface GetVoucherCherContract {
    interface View : IBaseView {
        /** The coupon was taken. */
        fun success(bean: Any)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun ling_coupon(token: String, id: Int)
    }
}
