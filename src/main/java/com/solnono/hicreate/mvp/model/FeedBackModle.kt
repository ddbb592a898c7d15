/*
 * Sends the token and center text to the opinion endpoint with SchedulerUtils.ioToMain() applied.
 * The result is typed Base<Any?>, so callers must not assume a non-null payload.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class FeedBackModle {
    fun opinion(token: String, center: String): Observable<Base<Any?>> {
        return RetrofitManager.service
                .opinion(token, center)
                .compose(SchedulerUtils.ioToMain())
    }

}
