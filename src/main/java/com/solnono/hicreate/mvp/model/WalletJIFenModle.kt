/*
 * Builds the requests for points records and for the friend count and friend list. Each method
 * passes its arguments, or a map made from the stored token, to the matching service call and
 * returns that Observable after composing it with SchedulerUtils.ioToMain().
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.FriendRootBean
import com.solnono.hicreate.mvp.model.bean.MyJiFenBEan
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.Observable

class WalletJIFenModle {
    fun my_part(token: String, p: Int, p_size: Int): Observable<Base<MyJiFenBEan>> {
        return RetrofitManager.service.my_part(token, p, p_size)
            .compose(SchedulerUtils.ioToMain())
    }

    fun reqBuddyNum(): Observable<Base<FriendRootBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        // The token is added only when it is non-empty, so with no stored token the service gets
        // an empty map.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token)
        }
        return RetrofitManager.service.reqFriendNum(params)
                .compose(SchedulerUtils.ioToMain())
    }

    fun reqBuddyList(page:String?): Observable<Base<FriendRootBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token)
        }
        // Page is left out when it is null or empty; TextUtils.isEmpty is true for null, so the
        // following !! cannot throw.
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page!!)
        }
        return RetrofitManager.service.reqFriendLogList(params)
                .compose(SchedulerUtils.ioToMain())
    }
}
