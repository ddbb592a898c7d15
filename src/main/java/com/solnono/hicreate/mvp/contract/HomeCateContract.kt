/*
 * Couples a category view with two presenter requests: typeindex by token and numeric id, and
 * tbk_goods, a paged goods query.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.HomeCateBean
import com.solnono.hicreate.mvp.model.bean.SanFangListBean

interface HomeCateContract {
    interface View : IBaseView {
        fun success(bean: HomeCateBean)
        /**
         * Overloads success on bean type, so the static type of the argument selects HomeCateBean
         * or SanFangListBean at compile time.
         */
        fun success(bean: SanFangListBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun typeindex(token: String, id: Int)
        /**
         * Takes page p and pagesize as Int, the other filters as strings, and a Boolean for the
         * loading dialog.
         */
        fun tbk_goods(
            token: String,
            type: String,
            p: Int,
            pagesize: Int,
            sales: String,
            is_coupon: Int,
            contetn: String,
            cate1: String,
            index: String,
            isShowLoadingDialog: Boolean
        )
    }
}
