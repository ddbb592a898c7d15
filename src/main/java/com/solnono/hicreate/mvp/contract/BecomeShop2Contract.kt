package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.CityBean
import com.solnono.hicreate.mvp.model.bean.UpImagebean
import java.io.File

interface BecomeShop2Contract {
    interface View : IBaseView {
        fun upimagesuccess(bean: UpImagebean)
        /** The application was sent. */
        fun success(bean: Any)
        /**
         * The bundled province, city and area list, read by the presenter's setLocalAddress.
         */
        fun getLocalData(list: ArrayList<CityBean>)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun upimage(file: File)
        /**
         * Sends a merchant application; the *_img arguments are uploaded image addresses.
         */
        fun business(token: String, cate_id: String, people: String, name: String, phone: String,
                     qq: String, mailbox: String, subject: String, area: String, address: String,
                     full_name: String, id_card: String, id_card_z_img: String, id_card_f_img: String,
                     license_img: String, license_code: String, company_name: String, mallType: String)
    }
}
