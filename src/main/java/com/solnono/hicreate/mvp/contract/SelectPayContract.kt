/*
 * Offers two payment calls: pay_money with five non-null strings including token, and payMoney
 * with three nullable values and no token.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.YuePayBean

interface SelectPayContract {
    interface View : IBaseView {
        fun success(bean: YuePayBean)
        fun showError(msg: String, errorCode: Int)
        /**
         * Overloads success with a nullable order id instead of a YuePayBean.
         */
        fun success(orderId: String?)
    }

    interface Presenter {
        fun pay_money(token: String, id: String, type: String, isorder: String, paypass: String)
        fun payMoney(payType: String?, orderId: String?, payPass: String?)
    }
}
