/*
 * Requests one page of fans for a token, passing the page number, page size and content string to
 * the service unchanged and composing the result with SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.MyFanSiBean

import io.reactivex.Observable

class MyFansModle{
    fun my_fensi(token:String, p:Int, p_size:Int, content:String): Observable<Base<MyFanSiBean>> =
            RetrofitManager.service.my_fensi(token,p,p_size,content)
                    .compose(SchedulerUtils.ioToMain())
}
