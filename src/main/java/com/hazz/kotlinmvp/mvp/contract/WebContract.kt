/*
 * Declares a Presenter that requests a treaty by type, an article by id, content by an optional
 * id, or the privacy text. Its View receives raw content, a RegisterBean, ArticleBean results or
 * an error.
 */
package com.hazz.kotlinmvp.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.ArticleBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean

interface WebContract {
    interface Presenter{
        fun get_treaty(type: String)
        fun article_dateils(id: String)
        fun reqContent( id :String?)
        fun reqPrivacy()
    }
    interface View:IBaseView{
        fun showContent(content :String?)
        fun gettreaty(bean: RegisterBean)
        fun dateilssuccess(bean: ArticleBean)
        fun showError(msg: String, errorCode: Int)
        fun readSuccess(bean: ArticleBean)
        fun readMessageSuccess(bean: ArticleBean)
    }
}
