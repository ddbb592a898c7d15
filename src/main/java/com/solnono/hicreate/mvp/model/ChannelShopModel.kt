/*
 * Issues two detail requests: reqChannelDetail by token and goods_id, and getGoodsDetail by token,
 * id and type. Both pass their arguments straight to RetrofitManager.service and deliver results
 * on the main thread through ioToMain.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.ChannelShopDetailEntity
import com.solnono.hicreate.mvp.model.bean.GoodsDetailBean

import io.reactivex.Observable

class ChannelShopModel {

    fun reqChannelDetail(token: String,goods_id: String): Observable<Base<ChannelShopDetailEntity>>{

        return RetrofitManager.service
            .reqChannelDetail(token,goods_id)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getGoodsDetail(token: String, id: String, type: String): Observable<Base<GoodsDetailBean>>{
        return RetrofitManager.service
            .getGoodsDetail(token, id, type)
            .compose(SchedulerUtils.ioToMain())
    }

}
