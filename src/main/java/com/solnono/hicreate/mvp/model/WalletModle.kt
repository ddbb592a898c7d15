/*
 * Exposes one paged wallet request: the token, page p and size p_size go straight to the service,
 * and the result is composed with SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.WalletBean
import io.reactivex.Observable

class WalletModle {

    fun wallet(token: String, p: Int, p_size: Int): Observable<Base<WalletBean>> {
        return RetrofitManager.service.wallet(token, p, p_size)
                .compose(SchedulerUtils.ioToMain())
    }
}
