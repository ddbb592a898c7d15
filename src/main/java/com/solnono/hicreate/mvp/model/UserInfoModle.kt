/*
 * Forwards avatar upload, profile edits and fetching the user's info to RetrofitManager.service,
 * and returns each call after SchedulerUtils.ioToMain(). No state is held between the calls.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.UpImagebean
import com.solnono.hicreate.mvp.model.bean.UserInfoBean
import io.reactivex.Observable

class UserInfoModle {

    /**
     * No token is sent with the upload; the service gets a fixed first argument and the base64
     * text.
     */
    fun updateimage(base64 : String): Observable<Base<UpImagebean>> {
        return RetrofitManager.service.uplod_img(2, base64)
                .compose(SchedulerUtils.ioToMain())
    }

    fun user_image(
        token : String,
        type: Int,
        image: String,
        name: String,
        sex: Int,
        yaoqingm: String,
        qming: String): Observable<Base<Any>> {
        return RetrofitManager.service.user_image(token,type,image,name,sex,yaoqingm,qming)
                .compose(SchedulerUtils.ioToMain())
    }

    fun gerenxinxi(token: String): Observable<Base<UserInfoBean>> {
        return RetrofitManager.service.gerenxinxi(token)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Unlike user_image, this sends wechat and carries no type, image or yaoqingm.
     */
    fun updateUserInfo(token: String, name: String, sex: Int, qming: String, wechat: String): Observable<Base<Any>> {
        return RetrofitManager.service.updateUserInfo(token, name, sex, qming, wechat)
                .compose(SchedulerUtils.ioToMain())
    }
}
