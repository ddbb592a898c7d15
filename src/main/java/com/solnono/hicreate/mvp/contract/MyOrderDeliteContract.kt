/*
 * Backs one order's detail screen. order_dateils loads a MyOrderDeliteBean by token, id and an
 * isnews string, and most other presenter calls act on an order by token and string id.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.CleanOrderBean
import com.solnono.hicreate.mvp.model.bean.MyOrderDeliteBean
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean

interface MyOrderDeliteContract {
    interface View : IBaseView {
        fun success(bean: MyOrderDeliteBean)
        fun cleanordersuccess(bean: CleanOrderBean)
        fun cleanservicesuccess(bean: Any)
        fun delsuccess(bean: Any)
        /**
         * Gets the order id alongside the Any result, unlike the other Any callbacks.
         */
        fun receivingsuccess(bean: Any, id: String)
        fun pausuccess(bean: YuePayBean)
        fun zaicipaysuccess(bean: OrderBean)

        fun showError(msg: String, errorCode: Int)

        fun qusuccess(bean: Any)
    }

    interface Presenter {
        fun order_dateils(token: String, id: String, isnews: String)
        /**
         * Takes a numeric apply_id in addition to the string order id.
         */
        fun qu_order(token: String, id: String, apply_id: Int)
        fun order_delete(token: String, id: String)
        fun receiving(token: String, id: String)
        fun service_quxiao(token: String, id: String)
        fun zaici_pay(token: String, id: String)
        /**
         * The only presenter call here with no token or id.
         */
        fun cleanorder()
    }
}
