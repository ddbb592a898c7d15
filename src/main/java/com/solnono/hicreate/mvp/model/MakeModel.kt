/*
 * Builds request parameter maps for three paged listing calls and hands each map to the shared
 * Retrofit service, returning the reply as an Observable composed with SchedulerUtils.ioToMain().
 * Every method reads the stored token from SPUtils on each call. Like the other fields, the token
 * goes into the map only when TextUtils.isEmpty reports it non-null and non-empty, so a missing
 * value is sent as an absent key rather than a blank one.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.mvp.model.bean.MakeGoodRootBean
import com.solnono.hicreate.mvp.model.bean.MakeHomeRootBean
import com.solnono.hicreate.mvp.model.bean.MakeRootBean
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.Observable

class MakeModel {


    /**
     * page_size is fixed at 10, and the map is wrapped with getImageParameter(map, 70) before
     * sending; for example, type "1" with a null page and no stored token sends only type=1 and
     * page_size=10 into that wrapper.
     */
    fun reqMakeHomeList(type:String,page:String?):Observable<Base<MakeHomeRootBean>>{
        val map=HashMap<String,String>()
        val token = SPUtils.getInstance().getToken()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        if(!TextUtils.isEmpty(type)){
            map["type"]=type
        }
        if(!TextUtils.isEmpty(page)){
            map["page"]=page!!
        }
        map["page_size"]="10"
        return RetrofitManager.service.reqMakeHomeList(
            AppUtils.getImageParameter(map,70)
        ).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Uses the same map rules as reqMakeHomeList, but page_size is 50 and the map goes to the
     * service unwrapped.
     */
    fun reqMakeDomesticList(type:String?,page:String?):Observable<Base<MakeRootBean.MakeListEntity>>{
        val map=HashMap<String,String>()
        val token = SPUtils.getInstance().getToken()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        if(!TextUtils.isEmpty(type)){
            map["type"]=type!!
        }
        if(!TextUtils.isEmpty(page)){
            map["page"]=page!!
        }
        map["page_size"]="50"
        return RetrofitManager.service.reqMakeDomesticList(map).compose(SchedulerUtils.ioToMain())
    }

    fun reqMakeGoodsList(brand_id:String?,sort:String?,page:String?):Observable<Base<MakeGoodRootBean>>{
        val map=HashMap<String,String>()
        val token = SPUtils.getInstance().getToken()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        if(!TextUtils.isEmpty(brand_id)){
            map["brand_id"]=brand_id!!
        }
        if(!TextUtils.isEmpty(sort)){
            map["sort"]=sort!!
        }
        if(!TextUtils.isEmpty(page)){
            map["page"]=page!!
        }
        return RetrofitManager.service.reqMakeGoodsList(map).compose(SchedulerUtils.ioToMain())
    }
}
