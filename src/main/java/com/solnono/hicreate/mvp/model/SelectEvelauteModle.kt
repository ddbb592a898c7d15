/*
 * Asks the shared Retrofit service for the goods of an order that can still be evaluated, and
 * returns the wrapped result.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.SelectEvelauteBean
import io.reactivex.Observable

class SelectEvelauteModle {
    /**
     * The goods of order id that can still be evaluated.
     */
    fun xuan_goods(token: String, id: String): Observable<Base<SelectEvelauteBean>> {
        // Token and order id go to the service in the order given; ioToMain runs the request off
        // the main thread and delivers the answer on it.
        return RetrofitManager.service.xuan_goods(token, id)
                .compose(SchedulerUtils.ioToMain())
    }
}
