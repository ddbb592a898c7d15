/*
 * Builds request parameters for the Pdd goods, category, banner, home and authorization endpoints
 * and passes them to RetrofitManager.service. Each call's Observable is returned after it is
 * composed with SchedulerUtils.ioToMain(). Most methods fill a HashMap and add a key only when its
 * value is neither null nor empty, so absent values are left out of the request rather than sent
 * blank. The token comes from a caller argument, from SPUtils getString("token"), or from SPUtils
 * getToken(), depending on the method. The class holds no state, so its methods can be called in
 * any order.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.ActivityBannerBean
import com.solnono.hicreate.mvp.model.bean.PDDGoodsBean
import com.solnono.hicreate.mvp.model.bean.PddAuthBean
import com.solnono.hicreate.mvp.model.bean.PddRootBean
import com.solnono.hicreate.mvp.model.bean.TBCateBean
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.Observable

class PddNetModel{
    /**
     * Unlike the map-based methods, this passes the token straight through with no empty check, so
     * an empty string reaches the service unchanged.
     */
    fun reqPDDCateList(token:String): Observable<Base<TBCateBean>> {
        return RetrofitManager.service
            .reqPDDCateList(token)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * A key is set only when its argument passes TextUtils.isEmpty, which treats null and ""
     * alike; for example, token "abc", page "1", list_id null and cid "" produce a map holding
     * only token and page.
     */
    fun reqPDDGoodList(token:String?,page:String?,list_id:String?,cid:String?): Observable<Base<PDDGoodsBean>> {
        val map  = HashMap<String, String>()
        // The !! cannot throw here because the emptiness check has already ruled out null.
        if (!TextUtils.isEmpty(token)){
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(page)){
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(list_id)){
            map["list_id"] = list_id!!
        }
        if (!TextUtils.isEmpty(cid)){
            map["cid"] = cid!!
        }
        return RetrofitManager.service
            .reqPDDGoodList(map)
            .compose(SchedulerUtils.ioToMain())
    }

    fun reqPddCateGoodsList(page:String?,list_id:String?,channel_id:String?): Observable<Base<PDDGoodsBean>> {
        val map  = HashMap<String, String>()
        // Reads the stored token through getString with the key "token", while the methods below
        // use getToken(); any change to how the token is saved has to keep both read paths in
        // step.
        val token: String = SPUtils.getInstance().getString("token")
        if (!TextUtils.isEmpty(token)){
            map["token"] = token
        }
        if (!TextUtils.isEmpty(page)){
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(list_id)){
            map["list_id"] = list_id!!
        }
        // An empty or null channel_id leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(channel_id)){
            map["channel_id"] = channel_id!!
        }
        return RetrofitManager.service
            .reqPddCateGoodsList(map)
            .compose(SchedulerUtils.ioToMain())
    }

    fun reqPddBannerList(channel_id:String?): Observable<Base<ActivityBannerBean>> {
        val map  = HashMap<String, String>()
        val token: String = SPUtils.getInstance().getString("token")
        if (!TextUtils.isEmpty(token)){
            map["token"] = token
        }
        if (!TextUtils.isEmpty(channel_id)){
            map["channel_id"] = channel_id!!
        }
        return RetrofitManager.service
            .reqPddBannerList(map)
            .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Follows the same parameter rules as reqPDDGoodList without cid, but calls the recommend
     * endpoint.
     */
    fun reqPDDRecommendList(token:String?,page:String?,list_id:String?): Observable<Base<PDDGoodsBean>> {
        val map  = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)){
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(page)){
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(list_id)){
            map["list_id"] = list_id!!
        }
        return RetrofitManager.service
            .reqPDDRecommendList(map)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Sends only the stored token; when none is saved, the map goes out empty.
     */
    fun reqPddHomeList(): Observable<Base<PddRootBean>> {
        val map  = HashMap<String, String>()
        val token: String? = SPUtils.getInstance().getToken()
        if (!TextUtils.isEmpty(token)){
            map["token"] = token!!
        }
        return RetrofitManager.service
            .reqPddHomeList(map)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Calls the service's reqBindPddIsAuto, while reqQueryPddAuth below calls reqAutoQuery; both
     * send only the token and return PddAuthBean.
     */
    fun reqPddAuth(): Observable<Base<PddAuthBean>> {
        val map  = HashMap<String, String>()
        val token: String? = SPUtils.getInstance().getToken()
        if (!TextUtils.isEmpty(token)){
            map["token"] = token!!
        }
        return RetrofitManager.service
            .reqBindPddIsAuto(map)
            .compose(SchedulerUtils.ioToMain())
    }
    fun reqQueryPddAuth(): Observable<Base<PddAuthBean>> {
        val map  = HashMap<String, String>()
        val token: String? = SPUtils.getInstance().getToken()
        if (!TextUtils.isEmpty(token)){
            map["token"] = token!!
        }
        return RetrofitManager.service
            .reqAutoQuery(map)
            .compose(SchedulerUtils.ioToMain())
    }
    fun reqBindPdd(goodId:String?):Observable<Base<PddAuthBean>>{
        val map  = HashMap<String, String>()
        val token: String? = SPUtils.getInstance().getToken()
        if (!TextUtils.isEmpty(token)){
            map["token"] = token!!
        }
        // The goods id is sent under the key "goods_id", not under the parameter's own name.
        if (!TextUtils.isEmpty(goodId)){
            map["goods_id"] = goodId!!
        }
        return RetrofitManager.service
            .reqBindPdd(map)
            .compose(SchedulerUtils.ioToMain())
    }
}
