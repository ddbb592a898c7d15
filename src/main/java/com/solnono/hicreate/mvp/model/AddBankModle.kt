/*
 * Wraps two bank-card endpoints, both named bang_yin. The longer overload submits card details and
 * returns Base<Any>. The token-only overload returns a SelectbankBean. Each Observable is composed
 * with SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.SelectbankBean
import io.reactivex.Observable

class AddBankModle {
    fun bang_yin(token: String, bank_id: Int,
                 people: String,
                 phone: String, card: String, area: String, branch: String
    ): Observable<Base<Any>> {
        return RetrofitManager.service
                .bang_yin(token, bank_id, people, phone, card, area, branch)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Kotlin picks this overload by its single token argument, and only the token is sent.
     */
    fun bang_yin(token: String): Observable<Base<SelectbankBean>> {
        return RetrofitManager.service
                .bang_yin(token)
                .compose(SchedulerUtils.ioToMain())
    }
}
