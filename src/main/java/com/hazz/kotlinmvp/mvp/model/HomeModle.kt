/*
 * Fetches home-page data by page number and page size through RetrofitManager.service.getHome,
 * composed with SchedulerUtils.ioToMain().
 */
package com.hazz.kotlinmvp.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.HomeBean
import io.reactivex.Observable

class HomeModle  {
    fun  requestHomeData(token: String,page: Int,p_size: Int): Observable<Base<HomeBean>> {
        return RetrofitManager.service.getHome(token,page,p_size)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Issues exactly the same getHome call as requestHomeData, so both return the same request for
     * the same token, page and p_size.
     */
    fun  loadHome(token: String,page: Int,p_size: Int): Observable<Base<HomeBean>> {
        return RetrofitManager.service.getHome(token,page,p_size)
                .compose(SchedulerUtils.ioToMain())
    }
}
