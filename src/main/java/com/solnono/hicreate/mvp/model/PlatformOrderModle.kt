/*
 * Requests platform and channel order lists, plus single channel order details, through
 * RetrofitManager.service, composing each Observable with SchedulerUtils.ioToMain(). platformOrder
 * forwards its five strings in order without checks. The channel methods build a map from the
 * stored token and whichever optional arguments are non-empty.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.PlatformBean
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.Observable

class PlatformOrderModle {
    fun platformOrder(
        type: String,
        token: String,
        p: String,
        p_size: String,
        status: String
    ): Observable<Base<PlatformBean>> {
        return RetrofitManager.service
            .platformOrder(type, token, p, p_size, status)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The status argument is sent under the key "state", and page_size is always "10" whatever the
     * input; for example, page "2", type null and status "" give token (if saved), page "2" and
     * page_size "10".
     */
    fun reqChanelOrderList(type: String?, page: String?, status: String?): Observable<Base<ChanelOrderBean>> {
        val map  = HashMap<String, String>()
        val token: String? = SPUtils.getInstance().getToken()
        if (!TextUtils.isEmpty(token)){
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(status)){
            map["state"] = status!!
        }
        if (!TextUtils.isEmpty(page)){
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(type)){
            map["type"] = type!!
        }
        map["page_size"] = "10"
        return RetrofitManager.service
            .reqChanelOrder(map)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * With a null or empty id, the request carries only the token.
     */
    fun reqChanelOrderInfo(id: String?): Observable<Base<ChanelOrderBean.OrderEntity>> {
        val map  = HashMap<String, String>()
        val token: String? = SPUtils.getInstance().getToken()
        if (!TextUtils.isEmpty(token)){
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(id)){
            map["id"] = id!!
        }
        return RetrofitManager.service
            .reqChanelOrderInfo(map)
            .compose(SchedulerUtils.ioToMain())
    }
}
