/*
 * Builds query maps for the packet and exchange list requests, reading the token from SPUtils
 * instead of taking it as a parameter. Each method adds a key only when its value is non-empty, so
 * a missing token or page leaves that key out of the request. The two exchange requests also pass
 * the map through AppUtils.getImageParameter before sending, while reqPacketList sends its map as
 * built.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.mvp.model.bean.ConvertRootBean
import com.solnono.hicreate.mvp.model.bean.ExchangeRecommendEntity
import com.solnono.hicreate.mvp.model.bean.TravelBean
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.Observable
import java.util.HashMap

class TravelModel {
    fun reqPacketList(type: String?): Observable<Base<TravelBean>> {
        val map = HashMap<String,String>()
        // The token is read on every call, so a token saved later is picked up. isEmpty also
        // covers null, which keeps the !! safe.
        val token = SPUtils.getInstance().token
        if(!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if(!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }

        return RetrofitManager.service.reqPacketList(map)
            .compose(SchedulerUtils.ioToMain())
    }

    fun reqExchangeList(p: String?):  Observable<Base<ConvertRootBean>> {
        val map = HashMap<String,String>()
        val token = SPUtils.getInstance().token
        if(!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if(!TextUtils.isEmpty(p)) {
            map["p"] = p!!
        }

        return RetrofitManager.service.zeng_list(AppUtils.getImageParameter(map))
            .compose(SchedulerUtils.ioToMain())
    }

    fun reqExchangeRecommend(page: String?):  Observable<Base<List<ExchangeRecommendEntity>>> {
        val map = HashMap<String,String>()
        val token = SPUtils.getInstance().token
        if(!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if(!TextUtils.isEmpty(page)) {
            // The page key here is "page", while reqExchangeList uses "p".
            map["page"] = page!!
        }

        return RetrofitManager.service.reqExchangeRecommend(AppUtils.getImageParameter(map))
            .compose(SchedulerUtils.ioToMain())
    }
}
