/*
 * Declares the view and presenter roles for a goods detail page. The presenter's calls take a
 * token, a goods id and SKU or quantity strings. The view gets one success callback for each kind
 * of result, and showError and addcarerror for failures.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.KuCunBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.ShopDeliteBean

interface ShopDelite2Contract {
    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)
        fun success(bean: ShopDeliteBean)
        fun add_carsuccess(bean :Any)
        fun soucangsuccess(bean :Any)
        fun addcarerror()
        fun selectSuccess(bean :KuCunBean)
        fun placeordersuccess(bean : RegisterBean)
        fun orderExistSuccess(bean: RegisterBean)

        fun xuan_ckusuccess(bean: KuCunBean)
    }

    interface Presenter {
        fun xuan_cku(code :String,id :Int )
        /**
         * killId is nullable, so detail requests can be made without one.
         */
        fun goods_dateils(token: String, id: Int ,killId: String ?)
        fun add_cart(token: String, skuid :String, id: Int ,num :String)
        fun souocang(token: String, id: Int, type :String )
        fun reqSelect(code :String,id: Int )
        fun place_order(token: String, skuid: String, id: Int, num: String)
    }
}
