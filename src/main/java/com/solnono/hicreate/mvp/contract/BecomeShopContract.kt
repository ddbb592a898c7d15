package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.BusinessBean
import com.solnono.hicreate.mvp.model.bean.OperateCateBean
import com.solnono.hicreate.mvp.model.bean.ShopTypeBean

interface BecomeShopContract {
    interface View : IBaseView {
        /** An application already sent, to be edited. */
        fun getsuccess(bean: BusinessBean)
        /** The business categories to choose from. */
        fun success(bean: OperateCateBean)
        /** Shop types for a new application. */
        fun onShopListSuccess(bean: ShopTypeBean)
        /** Shop types when editing the application of the given type. */
        fun onEditShopTypeListSuccess(type: String?, bean: ShopTypeBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun getbusiness(token: String, id: String)
        fun business_cate(token: String)
        /**
         * An empty type answers through onShopListSuccess, any other through
         * onEditShopTypeListSuccess.
         */
        fun reqShopType(type: String?)
        fun reqApplyShopList(type: String?)
    }
}
