/*
 * Wraps shop, goods, keyword and collection requests of RetrofitManager.service. Each method
 * forwards its arguments to one service call, sometimes reordered or with some dropped, and
 * returns that call's Observable after SchedulerUtils.ioToMain(). No state is kept between calls,
 * so the methods can be called in any order, and the caller subscribes to the returned Observable
 * and reads the Base wrapper.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.GoodsDetailBean
import com.solnono.hicreate.mvp.model.bean.HotKeywordListBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.SanFangListBean
import io.reactivex.Observable
import java.util.HashMap

class ShopTypeModle {

    /**
     * Paging values are passed on as given, and nothing here checks pageIndex or pageSize.
     */
    fun guessLike(token: String, device_type: String, device_value: String, pageIndex: Int, pageSize: Int):
            Observable<Base<SanFangListBean>> {
        return RetrofitManager.service.guessLike(token, device_type, device_value, pageIndex, pageSize)
                .compose(SchedulerUtils.ioToMain())
    }

    // cate1 and index are accepted but not sent to the server
    fun tbk_goods(
        token: String,
        type: String,
        p: Int,
        pagesize: Int,
        sort: String,
        is_coupon: Int,
        contetn: String,
        cate1: String,
        index: String
    ): Observable<Base<SanFangListBean>> {
        // The service takes contetn before sort, so the argument order here differs from this
        // method's own parameter list; keep the two in step when editing either side.
        return RetrofitManager.service.tbk_goods_new(token, type, p, pagesize, contetn, sort, is_coupon)
            .compose(SchedulerUtils.ioToMain())
    }

    // cate1 and index are accepted but not sent to the server
    fun tbk_goods(
        price_range_start: String,
        price_range_end: String,
        token: String,
        type: String,
        p: Int,
        pagesize: Int,
        sort: String,
        is_coupon: Int,
        contetn: String,
        cate1: String,
        index: String
    ): Observable<Base<SanFangListBean>> {
        // This is the same request as the overload above, with the two price bounds put in front
        // and sent as unchanged strings.
        return RetrofitManager.service
            .tbk_goods_new(price_range_start,price_range_end,token, type, p, pagesize, contetn, sort, is_coupon)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Only the id is sent, with no token.
     */
    fun sales_count(id:String): Observable<Base<Any>> {
        return RetrofitManager.service.sales_count(id)
            .compose(SchedulerUtils.ioToMain())
    }

    fun tb_bind_qu(token: String,access_token: String): Observable<Base<Any>> {
        return RetrofitManager.service.tb_bind_qu(token,access_token)
            .compose(SchedulerUtils.ioToMain())
    }


    fun get_pdd_url(
        token : String,
        id : String,
        type : String,
        url : String): Observable<Base<RegisterBean>> {
        // Forwards to get_pdd_url_new with the four values in parameter order.
        return RetrofitManager.service.get_pdd_url_new(token,id,type,url)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getHotKeywords(type:String?,p:Int,pagesize:Int): Observable<Base<HotKeywordListBean>> {
        // type may be null and is passed straight through, unlike getHcKeyList, which drops it.
        return RetrofitManager.service.getHotKeywords(type,p,pagesize)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getHcKeyList(type: String?): Observable<Base<HotKeywordListBean>> {
        val map = HashMap<String,String>()
        // TextUtils.isEmpty is true for both null and an empty string, so the !! below cannot
        // throw. When type is null or empty the map stays empty and the request carries no
        // parameters.
        if(!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        return RetrofitManager.service.getHcKeyList(map)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getRelateKeywords(keywords:String): Observable<Base<HotKeywordListBean>> {
        return RetrofitManager.service.getRelateKeywords(keywords)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getGoodsDetail(token: String, id: String, type: String): Observable<Base<GoodsDetailBean>> {
        return RetrofitManager.service.getGoodsDetail(token,id,type)
            .compose(SchedulerUtils.ioToMain())
    }

    fun addCollect(token: String, id: String, type: String): Observable<Base<Any>> {
        return RetrofitManager.service.addCollect(token,id,type)
            .compose(SchedulerUtils.ioToMain())
    }

    fun delCollect(token: String, id: String, type: String): Observable<Base<Any>> {
        return RetrofitManager.service.delCollect(token,id,type)
            .compose(SchedulerUtils.ioToMain())
    }
}
