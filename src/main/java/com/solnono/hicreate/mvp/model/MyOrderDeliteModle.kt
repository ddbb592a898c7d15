/*
 * Wraps order-related calls on RetrofitManager.service, each returning an Observable composed with
 * SchedulerUtils.ioToMain() that the caller must subscribe to. Only order_dateils builds its own
 * parameter map; the other methods pass their arguments straight through. No state is kept between
 * calls, so they can be made in any order.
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
import io.reactivex.Observable

class MyOrderDeliteModle {
        /**
         * Empty or null-free blank values are left out of the map rather than sent as empty keys;
         * for example, with isnews "" only token and id are put. The filled map is passed through
         * AppUtils.getImageParameter before it reaches the service.
         */
        fun order_dateils(token: String, id: String,isnews:String): Observable<Base<MyOrderDeliteBean>> {

                  val map = HashMap<String, String>()
                if (!TextUtils.isEmpty(token)) {
                        map.put("token", token)
                    }
              if (!TextUtils.isEmpty(id)) {
                      map.put("id", id)
                    }
              if (!TextUtils.isEmpty(isnews)) {
                      map.put("is_news", isnews)
                    }
           return  RetrofitManager
                   .service
                   .order_dateils(AppUtils.getImageParameter(map))
                   .compose(SchedulerUtils.ioToMain())
            }

      /**
       * Takes no token or id and sends the fixed argument "1" to service.apply on every call.
       */
      fun clean(): Observable<Base<CleanOrderBean>> {

                return RetrofitManager
                        .service
                        .apply("1")
                        .compose(SchedulerUtils.ioToMain())
            }

      /**
       * apply_id goes to the service as an Int, unchanged, alongside the token and id strings.
       */
      fun qu_order(token:String,id: String,apply_id :Int): Observable<Base<Any>> {

                return RetrofitManager
                        .service
                        .qu_order(token,id,apply_id)
                        .compose(SchedulerUtils.ioToMain())
            }

      fun zaici_pay(token:String,id: String): Observable<Base<OrderBean>> {

                return RetrofitManager
                        .service
                        .zaici_pay(token,id)
                        .compose(SchedulerUtils.ioToMain())
            }

      fun receiving(token: String, id: String): Observable<Base<Any>> {

                return RetrofitManager
                        .service
                        .receiving(token,id)
                        .compose(SchedulerUtils.ioToMain())
            }

      /**
       * The service takes type before id, so the arguments are reordered here; callers still pass
       * id second and type third.
       */
      fun pay_money(token: String, id: String, type: String, isorder: String, paypass: String): Observable<Base<YuePayBean>> {

                return RetrofitManager
                        .service
                        .pay_money(token,type,id,isorder,paypass)
                        .compose(SchedulerUtils.ioToMain())
            }

        fun service_quxiao(token: String, id: String): Observable<Base<Any>> {

                return RetrofitManager
                        .service
                        .service_quxiao(token,id)
                        .compose(SchedulerUtils.ioToMain())
            }

      /**
       * Like receiving and service_quxiao, the result body is typed Any, so callers can only use
       * the Base wrapper's own fields.
       */
      fun order_delete(token: String, id: String): Observable<Base<Any>> {

                return RetrofitManager
                        .service
                        .order_delete(token,id)
                        .compose(SchedulerUtils.ioToMain())
            }

    }
