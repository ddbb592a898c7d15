/*
 * Wraps retrieve_pass and getCode on RetrofitManager.service, each through
 * SchedulerUtils.ioToMain(). Neither call takes a token.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import io.reactivex.Observable

class FindPasswordModle {
    fun retrieve_pass(
        phone: String,
        pass: String,
        phone_code: String,
        type: String
    ): Observable<Base<RegisterBean>> {
        // type is passed straight through, and no token is sent.
        return RetrofitManager.service.retrieve_pass(phone, pass, phone_code, type)
                .compose(SchedulerUtils.ioToMain())
    }

    //获取验证码
    fun getCode(phone: String): Observable<Base<Any?>> {
        // Typed Base<Any?>, unlike the Base<Any> getCode in the other models, so its data may be
        // null.
        return RetrofitManager.service.getCode(phone)
                .compose(SchedulerUtils.ioToMain())
    }

}
