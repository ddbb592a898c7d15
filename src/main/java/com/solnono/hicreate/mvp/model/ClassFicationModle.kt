/*
 * Requests all categories for a type, building the parameter map from the stored token and the
 * given type.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.mvp.model.bean.ClassFicationBean
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.Observable

class ClassFicationModle() {
    fun all_cate(type: String): Observable<Base<ClassFicationBean>> {
        val instance = SPUtils.getInstance()
        val key = instance.token;
        val params = HashMap<String, String>()
        // Either key is skipped when empty, so a request is still sent when no token is stored.
        // The map then passes through AppUtils.getImageDefaultParameter before it reaches
        // reqAllCate.
        if (!TextUtils.isEmpty(key))
            params["token"] = key
        if (!TextUtils.isEmpty(type))
            params["type"] = type
        return RetrofitManager.service
            .reqAllCate(AppUtils.getImageDefaultParameter(params))
            .compose(SchedulerUtils.ioToMain())
    }
}
