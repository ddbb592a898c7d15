/*
 * Supports an order list: order pages results by type, token, page and size. The other four
 * presenter calls each act on one order identified by token and string id.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.MyOrderBean
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean

interface MyOrderContract {

    /**
     * Each action has its own callback; besides success, only pausuccess and zaicipaysuccess get
     * typed beans, YuePayBean and OrderBean, while the rest take Any.
     */
    interface View : IBaseView {
        fun success(bean: MyOrderBean)
        fun cleanservicescuccess(bean: Any)
        fun delsuccess(bean: Any)
        fun receivingsuccess(bean: Any)
        fun pausuccess(bean: YuePayBean)
        fun zaicipaysuccess(bean: OrderBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun order(type: String, token: String, p: Int, p_size: Int)
        fun order_delete(token: String, id: String)
        fun receiving(token: String, id: String)
        fun service_quxiao(token: String, id: String)
        fun zaici_pay(token: String, id: String)
    }
}
