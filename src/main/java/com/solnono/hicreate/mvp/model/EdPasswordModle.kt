/*
 * Forwards the password-edit and code-request calls to RetrofitManager.service, with
 * SchedulerUtils.ioToMain() applied. The code request takes only the phone, so it can run before
 * any token exists.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import io.reactivex.Observable

class EdPasswordModle {
    fun edit_pass(
        token: String,
        phone: String,
        pass: String,
        phone_code: String
    ): Observable<Base<RegisterBean>> {
        // Arguments are passed in their declared order. Swapping two String arguments at a call
        // site still compiles but sends the wrong fields.
        return RetrofitManager.service.edit_pass(token, phone, pass, phone_code)
                .compose(SchedulerUtils.ioToMain())
    }

    //获取验证码
    fun getCode(phone: String): Observable<Base<Any>> {
        return RetrofitManager.service.getCode(phone)
                .compose(SchedulerUtils.ioToMain())
    }
}
