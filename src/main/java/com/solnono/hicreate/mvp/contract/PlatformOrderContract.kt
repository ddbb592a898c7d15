/*
 * Has one request, platformOrder, which passes type, token, page, page size and status, all as
 * strings, and gets a PlatformBean through orderSuccess or an error.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.PlatformBean

interface PlatformOrderContract {
    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)
        fun orderSuccess(bean: PlatformBean)
    }

    interface Presenter {
        fun platformOrder(type: String, token: String, p: String, p_size: String, status: String)
    }
}
