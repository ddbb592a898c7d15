/*
 * Wraps two evaluation calls on RetrofitManager.service, both yielding Base<EveluateBean> through
 * SchedulerUtils.ioToMain(). Callers can therefore share one handler for both results.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.EveluateBean
import io.reactivex.Observable

class EveluateModle {
    fun evaluate_list(id: String, p: Int, p_size: Int): Observable<Base<EveluateBean>> {
        // Sends no token, so the listing does not depend on a login here. p and p_size are passed
        // unchanged.
        return RetrofitManager.service.evaluate_list(id, p, p_size)
                .compose(SchedulerUtils.ioToMain())
    }

    fun cha_evaluate(token: String, id: String): Observable<Base<EveluateBean>> {
        // Same result type as evaluate_list, but this call requires the token.
        return RetrofitManager.service
                .cha_evaluate(token, id)
                .compose(SchedulerUtils.ioToMain())
    }

}
