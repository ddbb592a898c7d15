/*
 * Builds login requests to RetrofitManager.service. login and wx_login pass their arguments
 * directly, while reqLogin and reqHcWxLogin put only non-empty values into a parameter map. Each
 * Observable is composed with SchedulerUtils.ioToMain() before it is returned.
 */
package com.hazz.kotlinmvp.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.meiqia.core.MQManager
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.mvp.model.bean.UserBean
import io.reactivex.Observable

class LoginModle  {
    fun  login(phone: String,pass: String): Observable<Base<UserBean>> {
        return RetrofitManager.service.logon(phone,pass)
                .compose(SchedulerUtils.ioToMain())
    }
    fun  reqLogin(phone: String,pass: String): Observable<Base<UserBean>> {
        var params =  HashMap<String, String>()
        // TextUtils.isEmpty treats an empty string as missing, so for phone "" and pass "abc" the
        // map holds only pass.
        if (!TextUtils.isEmpty(phone)){
            params["phone"] = phone
        }
        if (!TextUtils.isEmpty(pass)){
            params["pass"] = pass
        }
        return RetrofitManager.service.reqLogin(params)
                .compose(SchedulerUtils.ioToMain())
    }
    fun  wx_login(opendi: String): Observable<Base<UserBean>> {
        var params =  HashMap<String, String>()
        var  meiqia_id  = MQManager.getInstance(MyApplication.context).currentClientId
        if (!TextUtils.isEmpty(meiqia_id)){
            params["meiqia_id"] = meiqia_id
        }
        return RetrofitManager.service.wx_login(opendi)
                .compose(SchedulerUtils.ioToMain())
    }
    fun  reqHcWxLogin(opendi: String): Observable<Base<UserBean>> {
        var params =  HashMap<String, String>()
        // An empty openid yields an empty map rather than an error, so the request is still sent.
        if (!TextUtils.isEmpty(opendi)){
            params["openid"] = opendi
        }
        return RetrofitManager.service.reqHcWxLogin(params)
                .compose(SchedulerUtils.ioToMain())
    }
}
