package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.ConfirmOrderBean
import com.solnono.hicreate.mvp.model.bean.OrderBean

interface ConfirmOrderContract {
    interface View : IBaseView {
        fun success(bean: ConfirmOrderBean)
        /**
         * The order was placed; the presenter passes it by the name d.
         */
        fun payordersuccess(d: OrderBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun define_view(token: String, order: String)
        fun pay_order(token: String, order: String, remarks: String)
    }
}
