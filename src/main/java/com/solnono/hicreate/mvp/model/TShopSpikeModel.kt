/*
 * Fetches the spike category list for a token through RetrofitManager.service and returns it after
 * SchedulerUtils.ioToMain(), keeping no state.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.SpikeCateBean
import io.reactivex.Observable

class TShopSpikeModel {
    fun reqSpikeList(token:String): Observable<Base<SpikeCateBean>> {
        return RetrofitManager.service.reqSpikeList(token)
            .compose(SchedulerUtils.ioToMain())
    }
}
