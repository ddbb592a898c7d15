/*
 * Wraps two RetrofitManager.service calls, one listing collections and one deleting them, and
 * passes each through SchedulerUtils.ioToMain(). Nothing here subscribes, so the caller's
 * subscription starts each request, and the caller must dispose it.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.MyCollectionBean
import io.reactivex.Observable

class CollectionModle {
    fun collect_list(
        token: String,
        p: Int,
        p_size: Int
    ): Observable<Base<MyCollectionBean>> {
        // p and p_size are passed on unchanged, with no range check.
        return RetrofitManager.service.collect_list(token, p, p_size)
                .compose(SchedulerUtils.ioToMain())
    }


    fun collect_delete(
        token: String,
        id: String,
        type: String
    ): Observable<Base<Any>> {
        // Forwards to del_collect, whose name differs from this method's. id and type are sent as
        // given.
        return RetrofitManager.service.del_collect(token, id, type)
                .compose(SchedulerUtils.ioToMain())
    }
}
