/*
 * Groups the invite-friend requests. Invite data and share data take the token as an argument,
 * while the poster request reads the saved token from SPUtils itself. Each request returns an
 * Observable composed with SchedulerUtils.ioToMain() and sends nothing until it is subscribed.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.InviteFriendBean
import com.solnono.hicreate.mvp.model.bean.ShareBean
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.Observable
import java.util.HashMap

/**
 * Model
 */
class InvitefriendModle{
    fun invite(token : String): Observable<Base<InviteFriendBean>> {
        return RetrofitManager.service.invite(token)
            .compose(SchedulerUtils.ioToMain())
    }

    fun share(token: String,id:String): Observable<Base<ShareBean>> {
        // The share call always passes 2 as its second argument; only token and id vary.
        return RetrofitManager.service.share(token,2,id)
            .compose(SchedulerUtils.ioToMain())
    }
    //获取邀请海报
    fun reqInvitePoster(): Observable<Base<ShareBean>> {
        val paramsMap = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)){
            paramsMap["token"] = token
        }
        return RetrofitManager.service.reqInvitePoster(paramsMap)
            .compose(SchedulerUtils.ioToMain())
    }

}
