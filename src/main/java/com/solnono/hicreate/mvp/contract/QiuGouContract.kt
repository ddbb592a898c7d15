/*
 * Submits a form through market and fetches a RegisterBean through get_treaty by type; errors
 * arrive as message and code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.RegisterBean

interface QiuGouContract {
    interface View : IBaseView {
        fun gettreaty(bean: RegisterBean)
        /**
         * Takes Any, so any result is accepted untyped.
         */
        fun success(bean: Any)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        /**
         * All seven arguments are non-null strings, token and type included.
         */
        fun market(
            token: String,
            name: String,
            mun: String,
            people: String,
            phone: String,
            remarks: String,
            type: String
        )

        fun get_treaty(type: String)
    }
}
