package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.UserBean

interface BindContract {
    interface View : IBaseView {
        fun success(bean: UserBean)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun sendCode(phone: String)
        /**
         * Binds a phone number to the WeChat account given by unionid and openid.
         */
        fun wxbing(unionid: String, openid: String, image: String, name: String, phone: String,
                   phone_code: String, sex: String)
    }
}
