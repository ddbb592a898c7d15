/*
 * Wraps two bank card calls on RetrofitManager.service: fetching card info for a token, and
 * deleting a card by numeric id. Each returned Observable is composed with
 * SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.MyBankBean

import io.reactivex.Observable

class MyBankModle {
    // 获取银行卡信息
    fun my_bank(token:String): Observable<Base<MyBankBean>> = RetrofitManager.service.my_bank(token)
            .compose(SchedulerUtils.ioToMain())

    fun bankdel(token: String, id:Int): Observable<Base<Any>> = RetrofitManager.service.bank_delete(token,id)
            .compose(SchedulerUtils.ioToMain())
}
