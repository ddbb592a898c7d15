/*
 * Wraps three Retrofit calls on the shared RetrofitManager.service for the shop application flow:
 * uploading one base64 image, submitting a new business record and editing an existing one. Each
 * method only forwards its arguments and composes SchedulerUtils.ioToMain(), so the request starts
 * only when a caller subscribes, and the result arrives wrapped in Base. The class holds no state,
 * so any instance behaves the same.
 */
package com.solnono.hicreate.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.UpImagebean

import io.reactivex.Observable

class BecomeShop2Modle() {
    /**
     * The base64 text is sent as given, after the literal 1, with no size check or re-encoding
     * here.
     */
    fun updateimage(base64: String): Observable<Base<UpImagebean>> {
        return RetrofitManager.service.uplod_img(1,base64)
            .compose(SchedulerUtils.ioToMain())
    }

    fun business(
        token: String,
        cate_id: String,
        people: String,
        name: String,
        phone: String,
        qq: String,
        mailbox: String,
        subject: String,
        area: String,
        address: String,
        full_name: String,
        id_card: String,
        id_card_z_img: String,
        id_card_f_img: String,
        license_img: String,
        license_code: String,
        company_name: String,
        mallType: String
    ): Observable<Base<Any>> {
        // All eighteen strings are passed by position, so their order must match createShop's
        // parameter list; swapping two of them would still compile but would send values under the
        // wrong fields.
        return RetrofitManager.service
            .createShop(token,cate_id,people,name,phone,qq,mailbox,subject,area,address,full_name,id_card,id_card_z_img,id_card_f_img,license_img,license_code,company_name,mallType)
            .compose(SchedulerUtils.ioToMain())
    }

    fun edbusiness(
        token: String,
        type:String,
        cate_id:String,
        people:String,
        name:String,
        phone:String,
        qq:String,
        mailbox:String,
        subject:String,
        area:String,
        address:String,
        full_name:String,
        id_card:String,
        id_card_z_img:String,
        id_card_f_img:String,
        license_img:String,
        license_code:String,
        company_name:String,
        id:String
    ): Observable<Base<Any>> {
        // Unlike business, this passes type second and a trailing id instead of mallType, nineteen
        // strings in all, and only their order keeps each value in its field.
        return RetrofitManager.service
            .edit_business(token,type, cate_id,people,name,phone,qq,mailbox,subject,area,address,full_name,id_card,id_card_z_img,id_card_f_img,license_img,license_code,company_name,id)
            .compose(SchedulerUtils.ioToMain())
    }
}
