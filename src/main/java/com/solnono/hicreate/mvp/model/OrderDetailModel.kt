/*
 * Builds order detail and payment requests. reqOrder and reqPay read the token from SPUtils
 * themselves, while order_dateils takes it from the caller; all three put only non-empty values
 * into a field map. The detail map passes through AppUtils.getImageParameter before the service
 * call, but the payment map does not. The other methods forward their arguments directly to
 * RetrofitManager.service, and every Observable is composed with SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.mvp.model.bean.CleanOrderBean
import com.solnono.hicreate.mvp.model.bean.MyOrderDeliteBean
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.Observable

class OrderDetailModel{
    /**
     * Empty or null id and isNews are left out of the map rather than sent as blank keys. For
     * example, id "12" and isNews "" give a map holding token and id only, with no is_news key.
     */
    fun reqOrder(id: String?, isNews: String?): Observable<Base<MyOrderDeliteBean>> {
        val fields = HashMap<String, String>()
        val token = SPUtils.getInstance().getToken()
        if (!TextUtils.isEmpty(token)) {
            fields["token"] = token
        }
        if (!TextUtils.isEmpty(id)) {
            // TextUtils.isEmpty returns true for null, so this branch runs only when id is
            // non-null and the !! cannot throw here.
            fields["id"] = id!!
        }
        if (!TextUtils.isEmpty(isNews)) {
            fields["is_news"] = isNews!!
        }
        return RetrofitManager.service.order_dateils(AppUtils.getImageParameter(fields))
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Builds the same map as reqOrder, but takes the token from the caller instead of SPUtils. An
     * empty token, id or isnews simply omits that key.
     */
    fun order_dateils(token: String, id: String, isnews: String): Observable<Base<MyOrderDeliteBean>> {
        val fields = HashMap<String, String>()
        if (!TextUtils.isEmpty(token))
            fields["token"] = token
        if (!TextUtils.isEmpty(id))
            fields["id"] = id
        if (!TextUtils.isEmpty(isnews))
            fields["is_news"] = isnews
        return RetrofitManager.service.order_dateils(AppUtils.getImageParameter(fields))
            .compose(SchedulerUtils.ioToMain())
    }


    fun clean(): Observable<Base<CleanOrderBean>> {
        // The literal "1" is always sent as the only argument.
        return RetrofitManager.service.apply("1").compose(SchedulerUtils.ioToMain())
    }

    // 取消申请
    fun qu_order(token:String, id: String,apply_id: Int): Observable<Base<Any>> {
        return RetrofitManager.service.qu_order(token,id,apply_id)
            .compose(SchedulerUtils.ioToMain())
    }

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

    /**
     * Keys are token, type, id, isorder and paypass, each present only when non-empty. Unlike
     * reqOrder, the map goes to reqPay without passing through AppUtils.getImageParameter.
     */
    fun reqPay(id: String?, type: String?, isorder: String?, paypass: String?): Observable<Base<YuePayBean>> {
        val fields = HashMap<String, String>()
        val token = SPUtils.getInstance().getToken()
        if (!TextUtils.isEmpty(token)) {
            fields["token"] = token
        }
        if (!TextUtils.isEmpty(type)) {
            fields["type"] = type!!
        }
        if (!TextUtils.isEmpty(id)) {
            fields["id"] = id!!
        }
        if (!TextUtils.isEmpty(isorder)) {
            fields["isorder"] = isorder!!
        }
        if (!TextUtils.isEmpty(paypass)) {
            fields["paypass"] = paypass!!
        }
        return RetrofitManager.service.reqPay(fields)
                .compose(SchedulerUtils.ioToMain())
    }


    // 服务取消订单
    fun service_quxiao(token: String, id: String): Observable<Base<Any>> = RetrofitManager.service.service_quxiao(token,id)
            .compose(SchedulerUtils.ioToMain())

    // 删除订单
    fun order_delete(token:String, id: String) : Observable<Base<Any>> = RetrofitManager.service.order_delete(token, id)
            .compose(SchedulerUtils.ioToMain())

}
