/*
 * Contract for a goods-detail screen, with the same members as ChanelShopDetailContract: the
 * detail, collect and uncollect requests, each paired with a View callback.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.GoodsDetailBean

interface GoodsDetailContract {
    interface View : IBaseView {
        fun success(bean: GoodsDetailBean)
        fun favSuccess(bean: Any)
        fun delFavSuccess(bean: Any)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        /**
         * type is the platform channel of goods id.
         */
        fun getGoodsDetail(token: String, id: String, type: String)
        /**
         * Collect and uncollect use the goods id and channel type from the detail request, and
         * their replies are untyped.
         */
        fun addCollect(token: String, id: String, type: String)
        fun delCollect(token: String, id: String, type: String)
    }
}
