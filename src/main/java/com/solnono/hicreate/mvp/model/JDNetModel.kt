/*
 * Wraps the JD home, goods list, activity list and banner endpoints. The home request reads the
 * token from SPUtils, while the list requests take it as an argument. The map-based requests add
 * the token and id keys only when they are non-empty. Each request returns an unsubscribed
 * Observable composed with SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.ActivityBannerBean
import com.solnono.hicreate.mvp.model.bean.JDGoodsBean
import com.solnono.hicreate.mvp.model.bean.JDRootBean
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.Observable
import java.util.HashMap

/**
 * Model
 */
class JDNetModel{
    //京东首页请求
    fun reqJdHomeList(): Observable<Base<JDRootBean>> {
        val token = SPUtils.getInstance().token
        val tMap = HashMap<String,String>()
        // With no saved token, an empty map is sent.
        if (!TextUtils.isEmpty(token)){
            tMap["token"] = token
        }
        return RetrofitManager.service.reqJdHomeList(tMap)
            .compose(SchedulerUtils.ioToMain())
    }
    //请求商品列表
    fun reqJdGoodList(token: String?, cid: String?, page: Int?): Observable<Base<JDGoodsBean>> {
        val paramsMap = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            paramsMap["token"] = token!!
        }
        if (!TextUtils.isEmpty(cid)) {
            paramsMap["cid"] = cid!!
        }
        // page is always added: toString() turns 2 into "2", and a null Int? into the text "null".
        paramsMap["page"] = page.toString()
        return RetrofitManager.service.reqJdGoodList(paramsMap)
            .compose(SchedulerUtils.ioToMain())
    }
    /**
     * This works the same way as reqJdGoodList, but the filter key is elite_id and the request
     * goes to reqActivityGoodList.
     */
    fun reqJdActivityList(token: String?, elite_id: String?, page: Int?): Observable<Base<JDGoodsBean>> {
        val paramsMap = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            paramsMap["token"] = token!!
        }
        if (!TextUtils.isEmpty(elite_id)) {
            paramsMap["elite_id"] = elite_id!!
        }
        paramsMap["page"] = page.toString()
        return RetrofitManager.service.reqActivityGoodList(paramsMap)
            .compose(SchedulerUtils.ioToMain())
    }
    //获取轮播图列表
    fun reqJdBannerList(token: String?, position: String?): Observable<Base<ActivityBannerBean>> {

        // Token and position are passed straight through, including null or empty values, with no
        // map and no checks.
        return RetrofitManager.service.reqJdBannerList(token, position)
            .compose(SchedulerUtils.ioToMain())
    }

}
