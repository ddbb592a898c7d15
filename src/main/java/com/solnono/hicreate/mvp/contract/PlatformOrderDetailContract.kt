/*
 * Declares the view callbacks and the presenter request for loading one platform order's detail by
 * token and id.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.PlatformOrderBean

interface PlatformOrderDetailContract {
    interface View: IBaseView {

        fun orderDetailSuccess(bean: PlatformOrderBean)
        fun showError(msg: String, errorCode: Int)

    }
    interface Presenter{
        fun platformOrderDetail(token: String, id:String)
    }
}
