/*
 * Wraps the order endpoints of RetrofitManager.service as Observables: creating, building and
 * listing orders, fetching payment parameters, paying again, confirming receipt, cancelling and
 * deleting. The map-based methods read the saved token from SPUtils themselves and add each
 * optional field only when it is non-empty. The other methods take the token as an argument and
 * forward their values unchanged. Every method applies SchedulerUtils.ioToMain() and returns the
 * Observable without subscribing. The class holds no state, so calls can come in any order.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.OrderListBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.Observable
import java.util.HashMap

/**
 * Model
 */
class HcOrderModel{
    //创建订单
    fun reqOrder(order: String?): Observable<Base<HcOrderRootBean>> {
        val paramsMap = HashMap<String, String>()
        // The token comes from SPUtils storage rather than from a parameter; TextUtils.isEmpty is
        // true for both null and "", so the key is left out in either case.
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)){
            paramsMap["token"] = token
        }
        if (!TextUtils.isEmpty(order)) {
            paramsMap["order"] = order!!
        }
        return RetrofitManager.service.reqBuildOrder(paramsMap)
            .compose(SchedulerUtils.ioToMain())
    }
    //构建订单
    fun reqBuildOrder(is_use_friends: String?, order: String?, kill_id: String?,remarks: HashMap<String, String>?,
                      pointList:List<HcOrderRootBean.OrderEntity>): Observable<Base<OrderBean>>? {
        val pramarsMap = HashMap<String,String>()

        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)){
            pramarsMap["token"] = token
        }
        if (!TextUtils.isEmpty(order)){
            pramarsMap["order"] = order!!
        }
        if (!TextUtils.isEmpty(kill_id)){
            pramarsMap["kill_id"] = kill_id!!
        }
        if (!TextUtils.isEmpty(is_use_friends)){
            pramarsMap["is_use_friends"] = is_use_friends!!
        }
        // i walks pointList in step with the remarks entries: the first entry in the map's
        // iteration order pairs with pointList[0], the second with pointList[1], and so on.
        var i=0
        // When remarks is null, no remarks or is_user_point keys are sent.
        remarks?.let {
            for (mutableEntry in remarks) {
                val key = mutableEntry.key
                val value = mutableEntry.value
                // Each remark becomes a bracketed key, so key "7" with value "fast" is sent as
                // remarks[7]=fast.
                pramarsMap["remarks[${key}]"] = value
                // Every item of the paired point list adds is_user_point[yu_order_id], set to "1"
                // when selectPoint is true and "0" otherwise; a repeated yu_order_id overwrites
                // the earlier value.
                pointList[i].list!!.forEachIndexed { index, dataBean ->
                    val points = if (dataBean.selectPoint) "1" else "0"
                    pramarsMap["is_user_point[${dataBean.yu_order_id}]"] = points
                }
                i++
            }
        }
        return RetrofitManager.service.pay_order(pramarsMap)
            .compose(SchedulerUtils.ioToMain())
    }
    //请求订单列表
    fun reqOrderList(type: String?, page: String?): Observable<Base<OrderListBean>> {
        val paramsMap = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            paramsMap["token"] = token
        }
        if (!TextUtils.isEmpty(type)) {
            paramsMap["type"] = type!!
        }
        if (!TextUtils.isEmpty(page)) {
            paramsMap["p"] = page!!
        }
        // The page size is fixed at 10, while p is the caller's page and is left out when empty.
        paramsMap["p_size"] = "10"

        // The service receives the map returned by AppUtils.getImageParameter, not paramsMap
        // itself.
        val orderParams = AppUtils.getImageParameter(paramsMap)
        return RetrofitManager.service.reqOrderList(orderParams)
            .compose(SchedulerUtils.ioToMain())
    }
    //请求支付参数
    fun reqPayParameter(token: String, id: String, type: String, isOrder: String,payPwd:String): Observable<Base<YuePayBean>> {

        // Arguments go to the service in its own order, which puts type before id, unlike this
        // method's parameter list.
        return RetrofitManager.service.pay_money(token, type, id, isOrder,payPwd)
            .compose(SchedulerUtils.ioToMain())
    }
    //再次支付
    fun reqRePay(token: String, id: String): Observable<Base<OrderBean>> {
        return RetrofitManager.service.zaici_pay(token, id)
            .compose(SchedulerUtils.ioToMain())
    }

    //确认收货
    fun receiving(token: String, id: String): Observable<Base<Any>> {
        return RetrofitManager.service.receiving(token, id)
            .compose(SchedulerUtils.ioToMain())
    }
    //取消订单
    fun reqOrderCancel(token: String, id: String): Observable<Base<Any>> {
        return RetrofitManager.service.service_quxiao(token, id)
            .compose(SchedulerUtils.ioToMain())
    }
    //删除订单
    fun reqOrderDel(token: String, id: String): Observable<Base<Any>> {
        return RetrofitManager.service.order_delete(token, id)
            .compose(SchedulerUtils.ioToMain())
    }
}
