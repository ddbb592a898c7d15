/*
 * Asks the shared Retrofit service for the review state of the user's merchant application, and
 * hands the wrapped result to a subscriber.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.ReviewResultBean
import io.reactivex.Observable

class ReviewResultModle {
    /**
     * The review state of the user's merchant application.
     */
    fun business(token: String): Observable<Base<ReviewResultBean>> {
        // compose(ioToMain) sends the request on the io scheduler and delivers the Base-wrapped
        // result on the main thread, so subscribers may touch views.
        return RetrofitManager.service.business(token)
                .compose(SchedulerUtils.ioToMain())
    }
}
