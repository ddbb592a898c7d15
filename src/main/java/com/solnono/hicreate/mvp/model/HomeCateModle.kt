/*
 * Requests HomeCateBean data from er_cate and SanFangListBean goods pages from tbk_goods_new. Each
 * method forwards its arguments in a single call and applies SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.HomeCateBean
import com.solnono.hicreate.mvp.model.bean.SanFangListBean
import io.reactivex.Observable

/**
 * Model
 */
class HomeCateModle{

    fun er_cate(token: String,id:Int): Observable<Base<HomeCateBean>> {
        return RetrofitManager.service.er_cate(token,id)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The service call receives contetn ahead of sort and is_coupon, an order that differs from
     * this method's parameter list.
     */
    fun tbk_goods(token : String, type : String,p:Int,pagesize:Int,sort:String,is_coupon:Int, contetn: String, cate1: String,index:String): Observable<Base<SanFangListBean>> {
        return RetrofitManager.service.tbk_goods_new(token,type,p,pagesize,contetn,sort,is_coupon)
            .compose(SchedulerUtils.ioToMain())
    }
}
