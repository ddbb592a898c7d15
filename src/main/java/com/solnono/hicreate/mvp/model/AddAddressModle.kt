/*
 * Wraps the add-address and edit-address endpoints of RetrofitManager.service. Each call returns
 * an Observable of Base<Any> composed with SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class AddAddressModle {
    /**
     * All arguments, including the is_default Int flag, go to the service as they are, with no
     * checks here.
     */
    fun jia_address(token: String, name: String,
                    phone: String, province: String, city: String, area: String,
                    detailed: String, is_default: Int
    ): Observable<Base<Any>> {
        return RetrofitManager.service
                .jia_address(token, name, phone, province, city, area, detailed, is_default)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes the same fields as jia_address, plus the id of the address to change.
     */
    fun xiu_address(token: String, id: Int,
                    name: String,
                    phone: String, province: String, city: String, area: String,
                    detailed: String, is_default: Int
    ): Observable<Base<Any>> {
        return RetrofitManager.service
                .xiu_address(token, id, name, phone, province, city, area, detailed, is_default)
                .compose(SchedulerUtils.ioToMain())
    }
}
