package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.YuePayBean
import io.reactivex.Observable

class SelectPayModle {
    /**
     * The service takes type before id, so the two are swapped on the way.
     */
    fun pay_money(token: String, id: String, type: String, isorder: String, paypass: String): Observable<Base<YuePayBean>> {
        return RetrofitManager.service.pay_money(token, type, id, isorder, paypass)
                .compose(SchedulerUtils.ioToMain())
    }
}
