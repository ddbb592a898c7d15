/*
 * Forwards goods-detail requests to RetrofitManager.service and returns each Observable composed
 * with SchedulerUtils.ioToMain(). The class keeps nothing between calls. Only goods_dateils shapes
 * its own arguments, building a parameter map so that empty values are not sent at all; the other
 * methods pass their arguments straight to the service.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.KuCunBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.ShopDeliteBean
import io.reactivex.Observable

class ShopDelite2Modle {
    fun place_order(token: String, skuid: String, id: Int, num: String): Observable<Base<RegisterBean>> {
        return RetrofitManager.service.place_order(token, skuid, id, num)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes the same four arguments as place_order, but its payload is typed Any rather than
     * RegisterBean.
     */
    fun add_cart(token: String, skuid: String, id: Int, num: String): Observable<Base<Any>> {
        return RetrofitManager.service.add_cart(token, skuid, id, num)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Stock of the SKU whose attribute code is given, for goods id.
     */
    fun xuan_cku(code: String, id: Int): Observable<Base<KuCunBean>> {
        return RetrofitManager.service.xuan_cku(code, id)
                .compose(SchedulerUtils.ioToMain())
    }

    fun souocang(token: String, id: Int, type: String): Observable<Base<Any>> {
        return RetrofitManager.service.souocang(token, id, type)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * A blank token or killId is left out of the map; killId goes as kill_id.
     */
    fun goods_dateils(token: String, id: Int, killId: String?): Observable<Base<ShopDeliteBean>> {
        val params = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        // id is always sent, as its decimal string; for example, id 42 becomes "42".
        params["id"] = id.toString()
        // Null and empty killId both leave kill_id out; with token "" and id 42, the map is just
        // {id=42}.
        if (killId != null && !TextUtils.isEmpty(killId)) {
            params["kill_id"] = killId
        }
        return RetrofitManager.service.reqGoodsDeteils(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Unlike goods_dateils, this method hands the token to the service even when it is empty.
     */
    fun hui_goods_dateils(token: String, id: Int): Observable<Base<ShopDeliteBean>> {
        return RetrofitManager.service.hui_goods_dateils(token, id)
                .compose(SchedulerUtils.ioToMain())
    }
}
