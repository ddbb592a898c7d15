/*
 * Fetches SanFangHomeBean data from pdd_index for a token and type, applies
 * SchedulerUtils.ioToMain() and returns the Observable unsubscribed.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.SanFangHomeBean
import io.reactivex.Observable

/**
 * Model
 */
class HiShopTypeModle{
    fun pdd_index(token : String,type : String): Observable<Base<SanFangHomeBean>> {
        return RetrofitManager.service.pdd_index(token,type)
            .compose(SchedulerUtils.ioToMain())
    }
}
