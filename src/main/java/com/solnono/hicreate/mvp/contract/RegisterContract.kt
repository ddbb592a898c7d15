/*
 * Pairs sendCode by phone with a five-string register request.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.RegisterBean

interface RegisterContract {

    interface View : IBaseView {
        /**
         * Sits on View, taking the phone number, while getDate receives the RegisterBean result.
         */
        fun getCode(phone: String)
        fun getDate(bean: RegisterBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun sendCode(phone: String)
        fun register(
            phone: String,
            pass: String,
            phone_code: String,
            type: String,
            spread: String
        )
    }
}
