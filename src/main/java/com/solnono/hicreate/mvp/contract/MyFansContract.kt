/*
 * Pairs one paged request, my_fensi by token, page, page size and a content string, with a
 * MyFanSiBean result or an error.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.MyFanSiBean

interface MyFansContract {
    interface View : IBaseView {
        fun success(bean: MyFanSiBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun my_fensi(token: String, p: Int, p_size: Int, conent: String)
    }
}
