/*
 * Both requests take a token and page number, and both view callbacks take MemberBean, so success
 * and bannerSuccess share one bean type.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.MemberBean

interface MemberContract {
    interface View : IBaseView {
        fun success(bean: MemberBean)
        fun bannerSuccess(bean: MemberBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun reqTravelGoods(token: String, page: Int)
        /**
         * Adds a page size and a content string.
         */
        fun huiyuan_goods(token: String, p: Int, p_size: Int, content: String)
    }
}
