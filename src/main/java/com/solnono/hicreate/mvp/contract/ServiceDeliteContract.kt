/*
 * Loads one service record by token and string id into a ServiceDeliteBean, or reports an error
 * message and code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.ServiceDeliteBean

interface ServiceDeliteContract {
    interface View : IBaseView {
        fun success(bean: ServiceDeliteBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun service_dateils(token: String, id: String)
    }
}
