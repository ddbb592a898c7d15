/*
 * Pairs one token-keyed request, my_coupon, with a VOuCherBean callback or an error message and
 * code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.VOuCherBean

interface MyVouCherContract {
    interface View : IBaseView {
        fun success(bean: VOuCherBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun my_coupon(token: String)
    }
}
