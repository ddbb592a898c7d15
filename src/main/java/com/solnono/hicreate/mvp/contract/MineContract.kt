/*
 * Pairs a single token-keyed request with a view that gets a MineBean or an error message and
 * code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.MineBean

interface MineContract {
    interface View : IBaseView {
        fun success(bean: MineBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun user(token: String)
    }
}
