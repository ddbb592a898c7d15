package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.CityBean

interface AddAddressContract {
    interface View : IBaseView {
        fun success(bean: Any)
        /**
         * The bundled province, city and area list, read by the presenter's setLocalAddress.
         */
        fun getLocalData(list: ArrayList<CityBean>)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun jia_address(token: String, name: String, phone: String, province: String, city: String,
                        area: String, detailed: String, is_default: Int)
        /**
         * Same fields as jia_address, plus the id of the address being edited.
         */
        fun xiu_address(token: String, id: Int, name: String, phone: String, province: String,
                        city: String, area: String, detailed: String, is_default: Int)
    }
}
