package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.mvp.model.bean.MemberBean
import io.reactivex.Observable

/**
 * 会员随行
 */
class MemberModle {
    /**
     * All four values go straight to the service with no empty checks.
     */
    fun huiyuan_goods(token: String,p:Int,p_size:Int,content:String): Observable<Base<MemberBean>> {
        return RetrofitManager.service
            .huiyuan_goods(token,p ,p_size ,content )
            .compose(SchedulerUtils.ioToMain())
    }

    fun reqTravelGoods(token: String, page:Int?): Observable<Base<MemberBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        // Unlike token, page is always put in the map, so a null page leaves the key present with
        // an empty value.
        map["page"]=page?.toString() ?: ""

        return RetrofitManager.service
            .reqTravelGoods(AppUtils.getImageParameter(map))
            .compose(SchedulerUtils.ioToMain())

    }
}
