/*
 * Wraps the web-content endpoints of RetrofitManager.service: a treaty by type, article and news
 * details, content by id, and the user privacy text. Each method returns the service Observable
 * composed with SchedulerUtils.ioToMain(), with no local caching or parameter checks.
 */
package com.hazz.kotlinmvp.mvp.model

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.ArticleBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.UserPrivacyBean
import io.reactivex.Observable

class WebModle  {

    fun  get_treaty(type: String): Observable<Base<RegisterBean>> {
        return RetrofitManager.service.get_treaty(type)
                .compose(SchedulerUtils.ioToMain())
    }
    fun  article_dateils(type: String): Observable<Base<ArticleBean>> {
        return RetrofitManager.service.article_dateils(type)
                .compose(SchedulerUtils.ioToMain())
    }
    fun  news_dateils(type: String?,token : String?): Observable<Base<ArticleBean>> {
        return RetrofitManager.service.news_dateils(type,token)
                .compose(SchedulerUtils.ioToMain())
    }
    fun  reqContent(type: String?,token : String?): Observable<Base<ArticleBean>> {
        // The arguments go to the service as token and then type, the reverse of this method's own
        // parameter order.
        return RetrofitManager.service.reqContent(token,type)
                .compose(SchedulerUtils.ioToMain())
    }
    fun  reqUserPrivacy(): Observable<Base<UserPrivacyBean>> {
        // The map stays empty, so the privacy request carries no parameters.
        var  params  =  HashMap<String, String>()
        return RetrofitManager.service.reqUserPrivacy(params)
                .compose(SchedulerUtils.ioToMain())
    }
}
