/*
 * Declares the view and presenter roles for a filtered goods list. The presenter takes paging,
 * price, brand, text and three category levels, and the view receives either a SelfShopFilterBean
 * or an error message with a code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.SelfShopFilterBean

interface ShopFilterContract {
    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)
        fun success(bean: SelfShopFilterBean)
    }

    interface Presenter {
        /**
         * 商品筛选列表
         * cate1 / cate2 / cate3  一级、二级、三级分类
         */
        fun san_goods_list(who: String, token: String, p: Int, p_size: Int, type: Int, price: String, brand_id: String, content: String, cate1: String, cate2: String, cate3: String)
    }
}
