/*
 * Builds parameter maps for the banner, advertising and channel list requests and sends them
 * through RetrofitManager.service, passing each result through SchedulerUtils.ioToMain(). Each key
 * is put into the map only when its string is non-empty. The banner request wraps its map with
 * AppUtils.getImageDefaultParameter, while the other two use AppUtils.getImageParameter.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.mvp.model.bean.VphBannerBean
import com.solnono.hicreate.mvp.model.bean.VphChannelRootBean
import com.solnono.hicreate.mvp.model.bean.VphRootAdBean
import io.reactivex.Observable
import java.util.HashMap

class VphNetModel {
    fun reqVphBannerList(token: String): Observable<Base<List<VphBannerBean>>> {
        val map = HashMap<String,String>()
        // token is non-null here, so no !! is needed, and an empty token simply leaves the key
        // out.
        if(!TextUtils.isEmpty(token)) {
            map["token"] = token
        }

        return RetrofitManager.service.reqVPHBannerList(AppUtils.getImageDefaultParameter(map))
                .compose(SchedulerUtils.ioToMain())
    }

    fun reqAdvertisingList(token: String): Observable<Base<List<VphRootAdBean>>> {
        val map = HashMap<String,String>()
        if(!TextUtils.isEmpty(token)) {
            map["token"] = token
        }

        return RetrofitManager.service.reqAdvertisingList(AppUtils.getImageParameter(map))
            .compose(SchedulerUtils.ioToMain())
    }

    fun reqChannelList(token: String,page:String,channelType:String): Observable<Base<VphChannelRootBean>> {
        val map = HashMap<String,String>()
        if(!TextUtils.isEmpty(token)) {
            map["token"] = token
        }

        // For example, token "", page "2" and channelType "" give a map holding only page=2 before
        // getImageParameter is applied.
        if(!TextUtils.isEmpty(page)) {
            map["page"] = page
        }

        if(!TextUtils.isEmpty(channelType)) {
            map["channelType"] = channelType
        }

        return RetrofitManager.service.reqChannelList(AppUtils.getImageParameter(map))
            .compose(SchedulerUtils.ioToMain())
    }
}
