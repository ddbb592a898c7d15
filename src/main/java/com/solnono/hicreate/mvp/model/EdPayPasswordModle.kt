/*
 * Forwards the set_pay_pass and code-request calls to RetrofitManager.service, with
 * SchedulerUtils.ioToMain() applied. getCode here is identical to the one in EdPasswordModle.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import io.reactivex.Observable

class EdPayPasswordModle {
    fun set_pay_pass(
        token: String,
        phone: String,
        pass: String,
        phone_code: String
    ): Observable<Base<RegisterBean>> {
        // Four String arguments are passed in order. A swapped pass and phone_code still compiles
        // but sends the wrong values.
        return RetrofitManager.service.set_pay_pass(token, phone, pass, phone_code)
                .compose(SchedulerUtils.ioToMain())
    }

    //获取验证码
    fun getCode(phone: String): Observable<Base<Any>> {
        return RetrofitManager.service.getCode(phone)
                .compose(SchedulerUtils.ioToMain())
    }
}
