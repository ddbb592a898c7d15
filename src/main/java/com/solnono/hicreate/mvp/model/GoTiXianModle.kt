/*
 * Wraps tx and txGradle on RetrofitManager.service, each through SchedulerUtils.ioToMain(). The
 * two share an identical signature and result type.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class GoTiXianModle {
    fun tx(
        token: String,
        cart_id: String,
        money: String,
        pay_type: String
    ): Observable<Base<Any>> {
        // All four values are Strings passed in order, so money is not parsed or checked here.
        return RetrofitManager.service.tx(token, cart_id, money, pay_type)
                .compose(SchedulerUtils.ioToMain())
    }

    fun txGradle(
        token: String,
        cart_id: String,
        money: String,
        pay_type: String
    ): Observable<Base<Any>> {
        // Takes the same arguments as tx but calls a different service endpoint.
        return RetrofitManager.service.txGradle(token, cart_id, money, pay_type)
                .compose(SchedulerUtils.ioToMain())
    }
}
