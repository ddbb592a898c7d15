/*
 * Has one request, xuan_goods, keyed by token and string id, which delivers a SelectEvelauteBean
 * or an error message with code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.SelectEvelauteBean

interface SelectEvelauteContract {
    interface View : IBaseView {
        fun success(bean: SelectEvelauteBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun xuan_goods(token: String, id: String)
    }
}
