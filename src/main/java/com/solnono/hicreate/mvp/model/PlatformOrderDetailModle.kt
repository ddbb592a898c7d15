/*
 * Fetches one platform order's detail for a token and an id through RetrofitManager.service,
 * passing both unchanged and composing the result with SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.PlatformOrderBean
import io.reactivex.Observable

class PlatformOrderDetailModle {
    fun platformOrderDetail(token: String, id: String) : Observable<Base<PlatformOrderBean>> {
        return RetrofitManager.service
            .platformOrderDetail(token,id)
            .compose(SchedulerUtils.ioToMain())
    }
}
