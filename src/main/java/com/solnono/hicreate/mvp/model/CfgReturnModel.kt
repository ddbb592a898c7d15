/*
 * Fetches a string payload through reqRichList and adds key to the map only when it is non-empty,
 * so a null key sends an empty map.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CfgReturnModel {
    fun reqRichList(key: String?): Observable<Base<String>> {
        val params = hashMapOf<String,String>()
        if (!TextUtils.isEmpty(key))
            params["key"] = key!!
        return RetrofitManager.service
            .reqRichList(params)
            .compose(SchedulerUtils.ioToMain())
    }
}
