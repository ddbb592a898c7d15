package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView

interface GoTiXianContract {
    interface View : IBaseView {
        /** The withdrawal was accepted. */
        fun success(bean: Any)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        /**
         * Withdraws money to the method given by pay_type and cart_id.
         */
        fun tx(token: String, cart_id: String, money: String, pay_type: String)
        /**
         * Same arguments as tx, from the other balance.
         */
        fun txGradle(token: String, cart_id: String, money: String, pay_type: String)
    }
}
