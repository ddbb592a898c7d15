/*
 * Both presenter requests take a cid and page string. The view has two ThemeBean callbacks,
 * success and onSuccess, which differ only by name, plus showError.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.ThemeBean

interface HiTypeContract {
    interface View : IBaseView {
        fun success(bean: ThemeBean)
        fun onSuccess(bean: ThemeBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun typeindex(cid: String, page: String)
        fun reqList(cid: String, page: String)
    }
}
