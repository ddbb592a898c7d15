/*
 * Unlike most contracts here, no presenter call takes a token, and showError carries only a
 * message with no error code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.OrderListBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean

interface OrderListContract {
    interface View : IBaseView {
        fun success(entity: OrderListBean)
        fun showError(msg: String)
        /**
         * Takes an Int position, as do delOrderSuccess and the pos arguments of receiving and
         * reqOrderDel.
         */
        fun receivingSuccess(pos: Int)
        fun delOrderSuccess(pos: Int)
        fun createOrderSuccess(entity: OrderBean)
        /**
         * Gets the payment type string together with the YuePayBean.
         */
        fun payParameterSuccess(payType: String, entity: YuePayBean)
        fun orderCancel()
    }

    interface Presenter {
        fun receiving(id: String, pos: Int)
        fun reqOrderDel(pos: Int, id: String)
        fun reqPay(id: String, type: String, isOrder: String, payPwd: String)
        fun reqRePay(id: String)
        fun reqOrderCancel(id: String)
        /**
         * Type and page are nullable here, while the other presenter arguments are not.
         */
        fun reqOrderList(type: String?, page: String?)
    }
}
