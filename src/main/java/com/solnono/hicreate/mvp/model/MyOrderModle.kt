/*
 * Groups the order list calls: listing orders by type and page, paying again, confirming receipt,
 * paying from balance, cancelling a service order and deleting an order. Each method forwards its
 * arguments directly to RetrofitManager.service and composes the Observable with
 * SchedulerUtils.ioToMain(). No state is kept between calls.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.MyOrderBean
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean

import io.reactivex.Observable

class MyOrderModle{
    // 请求订单
    fun order(type:String,token:String, p:Int, p_size:Int): Observable<Base<MyOrderBean>> = RetrofitManager.service.order(type,token,p,p_size)
            .compose(SchedulerUtils.ioToMain())

    // 再次支付
    fun zaici_pay(token:String, id:String): Observable<Base<OrderBean>> = RetrofitManager.service.zaici_pay(token,id)
            .compose(SchedulerUtils.ioToMain())

    //已收货
    fun receiving(token: String, id: String): Observable<Base<Any>> = RetrofitManager.service.receiving(token,id)
            .compose(SchedulerUtils.ioToMain())

    // 余额支付
    fun pay_money(token:String, id:String, type:String, isorder:String, paypass:String) : Observable<Base<YuePayBean>> =
      RetrofitManager.service.pay_money(token,type, id, isorder, paypass)
              .compose(SchedulerUtils.ioToMain())

    // 取消服务单
    fun service_quxiao(token: String, id: String): Observable<Base<Any>> = RetrofitManager.service.service_quxiao(token,id)
            .compose(SchedulerUtils.ioToMain())

    // 删除订单
    fun order_delete(token:String, id: String) : Observable<Base<Any>> = RetrofitManager.service.order_delete(token, id)
            .compose(SchedulerUtils.ioToMain())
}
