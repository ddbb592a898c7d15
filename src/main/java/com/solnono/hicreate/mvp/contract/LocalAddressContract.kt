/*
 * Lists, deletes and selects addresses by token; only the list result is typed, as AddressBean,
 * while the delete and selection callbacks take Any.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.AddressBean

interface LocalAddressContract {
    interface View : IBaseView {
        fun success(bean: AddressBean)
        fun xuanaddresssueecss(bean: Any)
        fun del_success(bean: Any)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun delete(token: String, id: Int)
        /**
         * Takes an order string beside the numeric address id.
         */
        fun xuan_address(token: String, id: Int, order: String)
        fun address(token: String)
    }
}
