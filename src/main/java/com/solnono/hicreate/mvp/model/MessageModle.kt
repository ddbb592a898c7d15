/*
 * Wraps two message-list requests that pass token, page number and page size straight to the
 * shared Retrofit service and compose the result with SchedulerUtils.ioToMain(); no argument is
 * checked or omitted, so an empty token is sent as given.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.MessageBean
import com.solnono.hicreate.mvp.model.bean.MessageNewBean
import io.reactivex.Observable

/**
 * 消息
 */
class MessageModle{
    fun news(token: String,p:Int,p_size:Int): Observable<Base<MessageBean>>{
        return RetrofitManager.service
            .news(token,p ,p_size)
            .compose(SchedulerUtils.ioToMain())
    }

    fun news_list(token: String,p:Int,p_size:Int): Observable<Base<MessageNewBean>>{
        return RetrofitManager.service
            .news_list(token,p ,p_size)
            .compose(SchedulerUtils.ioToMain())
    }
}
