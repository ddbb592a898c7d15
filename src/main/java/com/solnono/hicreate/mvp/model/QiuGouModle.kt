/*
 * Submits a market form and fetches treaty data by type through RetrofitManager.service, composing
 * both Observables with SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import io.reactivex.Observable

class QiuGouModle {
    /**
     * All seven fields are forwarded in order to the service's marke call without checks, and the
     * reply body is typed as Any.
     */
    fun market(
        token: String,
        name: String,
        mun: String,
        people: String,
        phone: String,
        remarks: String,
        type: String
    ): Observable<Base<Any>> {
        return RetrofitManager.service
            .marke(token, name, mun, people, phone, remarks,type)
            .compose(SchedulerUtils.ioToMain())
    }

    fun get_treaty(type: String): Observable<Base<RegisterBean>> {
        return RetrofitManager.service
            .get_treaty(type)
            .compose(SchedulerUtils.ioToMain())
    }
}
