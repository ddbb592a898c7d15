/*
 * Pages history by token, page, page size and an Int type into a QiuGouBean, or reports an error
 * message and code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.QiuGouBean

interface QiuGouHistoryContract {
    interface View : IBaseView {
        fun success(bean: QiuGouBean)

        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun purchase_history(token: String, p: Int, p_size: Int, type: Int)
    }
}
