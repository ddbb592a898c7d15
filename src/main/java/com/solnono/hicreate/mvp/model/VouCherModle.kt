/*
 * Requests the coupon list for a token through RetrofitManager.service and returns it after
 * SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.VOuCherBean
import io.reactivex.Observable

class VouCherModle {
    fun my_coupon(token: String): Observable<Base<VOuCherBean>> {
        return RetrofitManager.service.my_coupon(token).compose(SchedulerUtils.ioToMain())
    }
}
