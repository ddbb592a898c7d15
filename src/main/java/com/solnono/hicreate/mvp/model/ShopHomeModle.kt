/*
 * Forwards the shop-detail request, with token and id unchanged, to RetrofitManager.service and
 * hands back its Observable composed with SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.ShopHomeBean
import io.reactivex.Observable

class ShopHomeModle {
    /**
     * The shop with this id.
     */
    fun shop_dateils(token: String, id: String): Observable<Base<ShopHomeBean>> {
        return RetrofitManager.service.shop_dateils(token, id)
                .compose(SchedulerUtils.ioToMain())
    }
}
