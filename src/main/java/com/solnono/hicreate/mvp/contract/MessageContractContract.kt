/*
 * Pairs one paged request, news_list by token, page and page size, with success overloads for
 * MessageBean and MessageNewBean plus showError.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.MessageBean
import com.solnono.hicreate.mvp.model.bean.MessageNewBean

interface MessageContractContract {
    interface View : IBaseView {
        fun success(bean: MessageBean)
        fun success(bean: MessageNewBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun news_list(token: String, p: Int, p_size: Int)


    }
}
