/*
 * Declares one filtered, paged goods query whose view gets a SelfShopFilterBean or an error
 * message and code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.SelfShopFilterBean

interface SelfShopFilterContract {
    interface View : IBaseView {
        fun success(bean: SelfShopFilterBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        /**
         * Mixes Int page, size and type with string filters for sales, price, brand, content and
         * three category levels, plus who and token.
         */
        fun san_goods_list(
            who: String,
            token: String,
            p: Int,
            p_size: Int,
            sales: String,
            type: Int,
            price: String,
            brand_id: String,
            content: String,
            cate1: String,
            cate2: String,
            cate3: String
        )
    }
}
