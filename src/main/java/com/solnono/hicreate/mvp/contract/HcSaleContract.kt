/*
 * Declares the view and presenter halves of an MVP pair for sale goods across four sources named
 * Tb, Pdd, Jd and Vph. Each source has a list request keyed by a page string and a single-item
 * request keyed by a goods id. Each request has a View callback of matching bean type, eight in
 * all, and onError is the only callback without a bean, taking a nullable message.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.SaleJdItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleJdSingleBean
import com.solnono.hicreate.mvp.model.bean.SalePddItemListBean
import com.solnono.hicreate.mvp.model.bean.SalePddSingleBean
import com.solnono.hicreate.mvp.model.bean.SaleTbItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleTbSingleBean
import com.solnono.hicreate.mvp.model.bean.SaleVphItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleVphSingleBean

interface HcSaleContract {
    interface View : IBaseView {
        fun onTbItemList(entity: SaleTbItemListBean)
        fun onTbSingle(entity: SaleTbSingleBean)
        fun onPddItemList(entity: SalePddItemListBean)
        fun onPddSingle(entity: SalePddSingleBean)
        fun onJdItemList(entity: SaleJdItemListBean)
        fun onJdSingle(entity: SaleJdSingleBean)
        fun onVphItemList(entity: SaleVphItemListBean)
        fun onVphSingle(entity: SaleVphSingleBean)
        fun onError(msg: String?)
    }

    interface Presenter {
        fun reqTBList(page: String?)
        fun reqTBSingle(goodsId: String?)
        /**
         * Pdd is the only list request that also takes a list_id beside the page.
         */
        fun reqPddList(page: String?, list_id: String?)
        fun reqPddSingle(goodsId: String?)
        fun reqJdList(page: String?)
        fun reqJdSingle(goodsId: String?)
        fun reqVphList(page: String?)
        fun reqVphSingle(goodsId: String?)
    }

}
