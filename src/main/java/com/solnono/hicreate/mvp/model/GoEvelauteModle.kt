/*
 * Wraps evaluate and two image-upload calls on RetrofitManager.service, each through
 * SchedulerUtils.ioToMain(). The uploads return distinct bean types, and evaluate receives its
 * image as a single String.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.UpImagebean
import com.solnono.hicreate.mvp.model.bean.UpInagesBean
import io.reactivex.Observable

class GoEvelauteModle {
    fun evaluate(
        token: String,
        id: String,
        fen: String,
        center: String,
        image: String
    ): Observable<Base<Any>> {
        // image is one String, so any images must already be combined into that string by the
        // caller.
        return RetrofitManager.service.evaluate(token, id, fen, center, image)
                .compose(SchedulerUtils.ioToMain())
    }

    fun updateimage(base64: String): Observable<Base<UpImagebean>> {
        // The first argument is fixed at 2 for every call, and only base64 varies.
        return RetrofitManager.service.uplod_img(2, base64)
                .compose(SchedulerUtils.ioToMain())

    }
    fun updateimages(base64: String): Observable<Base<UpInagesBean>> {
        // duo_uplod_img takes only the string, with no fixed first argument.
        return RetrofitManager.service.duo_uplod_img(base64)
                .compose(SchedulerUtils.ioToMain())
    }
}
