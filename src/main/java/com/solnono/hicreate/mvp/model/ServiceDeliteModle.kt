/*
 * Wraps the service's after-sale detail request for one record, passing token and id through
 * unchanged and applying SchedulerUtils.ioToMain() before the Observable reaches the caller.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.ServiceDeliteBean
import io.reactivex.Observable

class ServiceDeliteModle {
    fun service_dateils(token: String, id: String): Observable<Base<ServiceDeliteBean>> {
        return RetrofitManager.service.service_dateils(token, id)
                .compose(SchedulerUtils.ioToMain())
    }
}
