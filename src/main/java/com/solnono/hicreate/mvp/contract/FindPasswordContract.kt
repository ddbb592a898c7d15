package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.RegisterBean

interface FindPasswordContract {
    interface View : IBaseView {
        /**
         * The code was sent; the argument is the answer's data as text.
         */
        fun getCode(phone: String)
        fun getDate(bean: RegisterBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun sendCode(phone: String)
        fun retrieve_pass(phone: String, pass: String, phone_code: String, type: String)
    }
}
