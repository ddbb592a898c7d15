/*
 * Pages collections by token, page and page size into a MyCollectionBean, or reports an error
 * message and code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.MyCollectionBean

interface MyCollectionContract {
    interface View : IBaseView {
        fun success(bean: MyCollectionBean)
        fun delsuccess(bean: Any)

        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun collect_list(token: String, p: Int, p_size: Int)
        /**
         * Identifies the entry by string id plus a type; success reaches delsuccess as Any.
         */
        fun collect_delete(token: String, id: String, type: String)
    }
}
