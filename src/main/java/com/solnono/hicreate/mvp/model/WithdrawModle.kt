/*
 * Wraps two paged withdrawal-record requests that share the same token, page and page-size
 * arguments. Each passes them unchanged to its own service call and composes the result with
 * SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.WithdrawBean
import io.reactivex.Observable

class WithdrawModle {
    fun tx_record(token: String, p: Int, p_size: Int): Observable<Base<WithdrawBean>> {
        return RetrofitManager.service.tx_record(token, p, p_size)
            .compose(SchedulerUtils.ioToMain())
    }

    fun txGradleRecord(
        token: String,
        p: Int,
        p_size: Int
    ): Observable<Base<WithdrawBean>> {
        return RetrofitManager.service.txGradleRecord(token, p, p_size)
            .compose(SchedulerUtils.ioToMain())
    }

}
