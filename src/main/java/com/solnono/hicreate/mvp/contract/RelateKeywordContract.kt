/*
 * Looks up related keywords for a query string q and reuses HotKeywordListBean, the bean
 * HotSearchContract's view also receives.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.HotKeywordListBean

interface RelateKeywordContract {
    interface View : IBaseView {
        fun success(bean: HotKeywordListBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun getRelateKeywordList(q: String)
    }
}
