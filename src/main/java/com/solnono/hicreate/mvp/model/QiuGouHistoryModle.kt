/*
 * Fetches a page of purchase history for a token, passing page number, page size and type as
 * integers straight to RetrofitManager.service and composing the result with
 * SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.QiuGouBean
import io.reactivex.Observable

class QiuGouHistoryModle {
    fun purchase_history(token: String, p: Int, p_size: Int, type: Int): Observable<Base<QiuGouBean>> {
        return RetrofitManager.service
            .purchase_history(token, p, p_size,type)
            .compose(SchedulerUtils.ioToMain())
    }
}
