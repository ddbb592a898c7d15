/*
 * Contract for loading categories: the Presenter's all_cate(type) is paired with the View's
 * success, which takes a ClassFicationBean, or with showError.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.ClassFicationBean

interface ClassFicationContract {
    interface View : IBaseView {
        fun success(bean: ClassFicationBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun all_cate(type: String)
    }
}
