/*
 * Contract for paging through goods evaluations: the Presenter asks for one page at a time, and
 * the View gets an EveluateBean or an error.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.EveluateBean

interface EveluateContract {
    interface View : IBaseView {
        fun success(bean: EveluateBean)
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * No token is passed, so the list is read without the user's login.
     */
    interface Presenter {
        /**
         * One page of the evaluations of goods id.
         */
        fun evaluate_list(id: String, p: Int, p_size: Int)
    }
}
