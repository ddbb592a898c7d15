/*
 * Declares the view and presenter roles for brand data. The view receives a BrandItemBean, a
 * BrandGroupBean, or an error with a message and code.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.BrandGroupBean
import com.solnono.hicreate.mvp.model.bean.BrandItemBean

interface TShopBrandContract {
    interface View : IBaseView {
        fun onBrandListSuccess(entity: BrandItemBean)
        fun onBrandShopList(entity: BrandGroupBean)
        fun onError(errorMsg: String, errorCode: Int)
    }

    interface Presenter {
        fun reqBrandList(cid: String)
        /**
         * min_id is nullable, so callers may pass null for it.
         */
        fun reqBrandShopList(cid: String,min_id:String?)
    }
}
