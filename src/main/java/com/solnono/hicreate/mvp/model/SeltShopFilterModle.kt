package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.SelfShopFilterBean
import io.reactivex.Observable

class SeltShopFilterModle {
    /**
     * who is the path part naming the goods list (san_goods_list or autarky_goods_list); content
     * is sent as val.
     */
    fun san_goods_list(who: String, token: String, p: Int, p_size: Int, sales: String, type: Int,
                       price: String, brand_id: String, content: String, cate1: String,
                       cate2: String, cate3: String): Observable<Base<SelfShopFilterBean>> {
        return RetrofitManager.service
                .san_goods_list(who, token, p, p_size, sales, type, price, brand_id, content, cate1, cate2, cate3)
                .compose(SchedulerUtils.ioToMain())
    }
}
