/*
 * Wraps two order-confirmation calls on RetrofitManager.service. Each returns the service's
 * Observable of Base-wrapped data, composed with the shared SchedulerUtils.ioToMain() transformer.
 */
package com.hazz.kotlinmvp.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.ConfirmOrderBean
import com.solnono.hicreate.mvp.model.bean.OrderBean
import io.reactivex.Observable

class ConfirmOrderModle  {
    fun  define_view(token: String,order: String): Observable<Base<ConfirmOrderBean>> {
        return RetrofitManager.service.define_view(token,order)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * remarks is passed through unchanged alongside token and order, and the method neither
     * validates nor trims it.
     */
    fun  pay_order(token: String,order: String,remarks:String): Observable<Base<OrderBean>> {
        return RetrofitManager.service.pay_order(token,order,remarks)
                .compose(SchedulerUtils.ioToMain())
    }
}
