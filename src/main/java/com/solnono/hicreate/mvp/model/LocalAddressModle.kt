/*
 * Lists, deletes and selects addresses through the service for a given token. Each method forwards
 * its arguments unchanged and returns an Observable with SchedulerUtils.ioToMain() applied.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.AddressBean
import io.reactivex.Observable

/**
 * Model
 */
class LocalAddressModle{

    fun address(token: String): Observable<Base<AddressBean>> {
        return RetrofitManager.service.address(token)
            .compose(SchedulerUtils.ioToMain())
    }

    fun delete(token: String,id:Int): Observable<Base<Any>> {
        return RetrofitManager.service.delete_address(token,id)
            .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Sends the address id together with the order value in one call; the response is only typed
     * as Base<Any>, with no specific body.
     */
    fun xuan_address(token: String,id:Int,order : String): Observable<Base<Any>> {
        return RetrofitManager.service.xuan_address(token,id,order)
            .compose(SchedulerUtils.ioToMain())
    }

}
