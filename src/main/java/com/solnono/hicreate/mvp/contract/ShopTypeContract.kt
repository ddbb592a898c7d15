/*
 * Declares the view and presenter roles for a paged goods search. tbk_goods is overloaded, and the
 * longer form adds two price range strings. Results reach the view through success with a
 * SanFangListBean. getUrl, bindtoken and showError are the view's other callbacks.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.SanFangListBean

interface ShopTypeContract {
    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)
        fun bindtoken()
        fun getUrl(url :String)
        fun success(bean: SanFangListBean)
    }

    interface Presenter {
        /*
    contetn  搜索内容
     */
        fun tbk_goods(token: String, type: String, p: Int, pagesize: Int, sales: String, is_coupon: Int, contetn: String, cate1: String, index: String, isShowLoadingDialog: Boolean)
        /*
         contetn  搜索内容
         price_range_start / price_range_end 筛选价格区间
          */

        fun tbk_goods(token: String, type: String, p: Int, pagesize: Int, sales: String, is_coupon: Int, contetn: String, cate1: String, index: String, isShowLoadingDialog: Boolean, price_range_start: String, price_range_end: String)

    }
}
