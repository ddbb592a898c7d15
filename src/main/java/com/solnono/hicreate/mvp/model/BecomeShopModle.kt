/*
 * Provides the requests for picking and editing a shop: business categories, one business record,
 * shop types and an application list, each returned as a Base-wrapped Observable via ioToMain. The
 * first two take the token from the caller. reqShopType and reqApplyShopList read it from SPUtils
 * at call time, so a token must already be stored.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.BusinessBean
import com.solnono.hicreate.mvp.model.bean.OperateCateBean
import com.solnono.hicreate.mvp.model.bean.ShopTypeBean
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.Observable

class BecomeShopModle() {
    fun business_cate(token:String): Observable<Base<OperateCateBean>> {
        return RetrofitManager.service
            .business_cate(token)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * This is the two-argument edit_business overload, which loads a BusinessBean and is separate
     * from the nineteen-argument edit call in BecomeShop2Modle.
     */
    fun edit_business(token: String,id: String): Observable<Base<BusinessBean>> {
        return RetrofitManager.service
            .edit_business(token,id)
            .compose(SchedulerUtils.ioToMain())
    }

    fun reqShopType(): Observable<Base<ShopTypeBean>> {
        val params = HashMap<String,String>()
        val instance = SPUtils.getInstance()
        params["token"] = instance.token;
        return RetrofitManager.service
            .reqShopType(params)
            .compose(SchedulerUtils.ioToMain())
    }

    fun reqApplyShopList(type: String?): Observable<Base<OperateCateBean>>{
        val params = HashMap<String,String>()
        val instance = SPUtils.getInstance()
        params["token"] = instance.token;
        // isEmpty rules out null here, so the !! cannot throw, and a null or empty type leaves the
        // key out of the map.
        if (!TextUtils.isEmpty(type)){
            params["type"] = type!!
        }
        return RetrofitManager.service
            .reqApplyShopList(params)
            .compose(SchedulerUtils.ioToMain())
    }
}
