/*
 * Pairs one presenter request, pdd_index by token and type, with a view receiving a
 * SanFangHomeBean or an error message and code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.SanFangHomeBean

interface HiShopTypeContract {
    interface View : IBaseView {
        fun success(bean: SanFangHomeBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun pdd_index(token: String, type: String)
    }
}
