/*
 * Each method forwards one cart request to RetrofitManager.service and returns its Observable
 * composed with SchedulerUtils.ioToMain(); the class keeps no state, so its methods can be called
 * in any order.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.ShopCarBean
import io.reactivex.Observable

/**
 * Cart requests; every argument goes to the service unchanged.
 */
class ShopCarModle {
    fun cart(token: String): Observable<Base<ShopCarBean>> {
        return RetrofitManager.service.cart(token)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The payload is typed Any, so this method gives callers no typed field to read, only the Base
     * wrapper.
     */
    fun cart_delete(token: String, id: String): Observable<Base<Any>> {
        return RetrofitManager.service.cart_delete(token, id)
                .compose(SchedulerUtils.ioToMain())
    }

    fun num_cart(token: String, type: Int, id: Int): Observable<Base<Any>> {
        return RetrofitManager.service.num_cart(token, type, id)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The answer is a RegisterBean, the same type that place_order in ShopDelite2Modle returns.
     */
    fun place_cart(token: String, id: String): Observable<Base<RegisterBean>> {
        return RetrofitManager.service.place_cart(token, id)
                .compose(SchedulerUtils.ioToMain())
    }
}
