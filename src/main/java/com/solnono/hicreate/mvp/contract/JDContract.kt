/*
 * Declares Presenter before View; the argument-free reqJdHomeList pairs with a JDRootBean callback
 * or an error message and code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.JDRootBean

interface JDContract {
    interface Presenter {
        fun reqJdHomeList()
    }

    interface View : IBaseView {
        fun onHomeSuccess(jdHomeBean: JDRootBean)
        fun onHomeError(errorMsg: String, errorCode: Int)
    }

}
