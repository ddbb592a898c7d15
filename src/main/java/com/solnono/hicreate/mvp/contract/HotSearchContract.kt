/*
 * Lets a presenter load keyword lists by a nullable type and hand a HotKeywordListBean or an error
 * message and code to the view.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.HotKeywordListBean

/**
 * 热搜关键词contract
 */
interface HotSearchContract {
    interface View : IBaseView {
        fun success(bean: HotKeywordListBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun getKeyWords(type: String?)
        /**
         * Paged overload; the one-argument form passes no paging values.
         */
        fun getKeyWords(type: String?, p: Int, pagesize: Int)

    }
}
