/*
 * Declares the view and presenter roles for paged record lists. Both presenter calls take the same
 * token, page and page-size arguments, and the view receives a WithdrawBean through success.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.WithdrawBean

interface WithdrawContract {
    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)
        fun success(bean: WithdrawBean)

    }

    interface Presenter {
        /**
         * 提现记录
         */

        fun tx_record(token: String, p: Int, p_size: Int)

        fun txGradleRecord(token: String, p: Int, p_size: Int)


    }
}
