/*
 * Sends a registration with five fields passed in order, and requests a code for a phone number,
 * each through RetrofitManager.service with SchedulerUtils.ioToMain() composed on.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import io.reactivex.Observable

class RegisterModle {
    fun register(
        phone: String,
        pass: String,
        phone_code: String,
        type: String,
        spread: String
    ): Observable<Base<RegisterBean>> {
        return RetrofitManager.service
            .register(phone, pass, phone_code, type, spread)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The second argument to getCode is always the constant 1; callers cannot choose it.
     */
    fun getCode(phone: String): Observable<Base<Any>> {
        return RetrofitManager.service
            .getCode(phone, 1)
            .compose(SchedulerUtils.ioToMain())
    }
}
