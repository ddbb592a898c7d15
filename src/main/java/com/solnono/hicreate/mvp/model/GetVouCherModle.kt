/*
 * Sends the token and a numeric id to ling_coupon through SchedulerUtils.ioToMain(). The id here
 * is an Int, while other models take String ids.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class GetVouCherModle {
    fun ling_coupon(token: String, id: Int): Observable<Base<Any>> {
        return RetrofitManager.service
                .ling_coupon(token, id)
                .compose(SchedulerUtils.ioToMain())

    }

}
