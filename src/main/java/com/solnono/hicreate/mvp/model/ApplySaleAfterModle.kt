/*
 * Wraps after-sale service endpoints as Observables composed with SchedulerUtils.ioToMain(). Most
 * methods pass their arguments straight through. reqServiceList reads the stored token itself and
 * builds a parameter map. service picks between two endpoint overloads depending on whether an
 * image string was given.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.ApplyForBean
import com.solnono.hicreate.mvp.model.bean.ApplySaleBean
import com.solnono.hicreate.mvp.model.bean.ApplyServicesBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.UpInagesBean
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.Observable

class ApplySaleAfterModle {

    fun service_view(token: String, id: String): Observable<Base<ApplyServicesBean>> {
        return RetrofitManager.service
                .service_view(token, id)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes no token argument, because the token is read from SPUtils. If no token is stored, the
     * map simply has no token key.
     */
    fun reqServiceList(id:String): Observable<Base<ApplySaleBean>> {
        val spUtils= SPUtils.getInstance()
        val token =spUtils.token

        // only non-empty values are sent
        val map=HashMap<String,String>()
        if(!TextUtils.isEmpty(token)){
            map["token"]=token
        }
        // For example, with an empty stored token and id "7", the map holds only id=7. With both
        // empty, an empty map is sent.
        if(!TextUtils.isEmpty(id)){
            map["id"]=id
        }
        return RetrofitManager.service
                .reqServiceList(map)
                .compose(SchedulerUtils.ioToMain())
    }

    fun get_apply(token: String, id: Int): Observable<Base<ApplyForBean>> {
        return RetrofitManager.service
                .get_apply(token, id)
                .compose(SchedulerUtils.ioToMain())
    }

    fun service(token: String, id: Int, state_id: String, apply_id: String, remarks: String, image: String): Observable<Base<RegisterBean>> {
        // An empty image selects the five-argument overload, so no image field is sent at all.
        // Otherwise image is passed as the sixth argument.
        if (TextUtils.isEmpty(image)) {
            return RetrofitManager.service
                    .service(token, id, state_id, apply_id, remarks)
                    .compose(SchedulerUtils.ioToMain())
        } else {
            return RetrofitManager.service
                    .service(token, id, state_id, apply_id, remarks, image)
                    .compose(SchedulerUtils.ioToMain())
        }
    }
    /**
     * The base64 text is handed to duo_uplod_img unchanged, and no encoding happens in this
     * method.
     */
    fun updateimage(base64: String): Observable<Base<UpInagesBean>> {
        return RetrofitManager.service
                .duo_uplod_img(base64)
                .compose(SchedulerUtils.ioToMain())
    }
}
