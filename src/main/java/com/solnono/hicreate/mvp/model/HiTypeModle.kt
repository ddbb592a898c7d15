/*
 * dian_index loads ThemeBean data from theme_shop, forwards cid and page unchanged and applies
 * SchedulerUtils.ioToMain() before returning the Observable.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.ThemeBean
import io.reactivex.Observable

/**
 * Model
 */
class HiTypeModle{
    fun dian_index(cid : String,page:String): Observable<Base<ThemeBean>> {
        return RetrofitManager.service.theme_shop(cid,page)
            .compose(SchedulerUtils.ioToMain())
    }
}
