/*
 * Declares one register call with six strings, matching RegisterContract's register plus a sex
 * field; the view gets a RegisterBean or an error.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.RegisterBean

interface Register2Contract {
    interface View : IBaseView {
        fun registersuccess(bean: RegisterBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun register(
            phone: String,
            pass: String,
            phone_code: String,
            type: String,
            spread: String,
            sex: String
        )
    }
}
