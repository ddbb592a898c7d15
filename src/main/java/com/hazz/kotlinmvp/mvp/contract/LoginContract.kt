/*
 * Pairs a Presenter for phone-and-password login or openid login with a View that receives a
 * UserBean from either route, or an error with a code.
 */
package com.hazz.kotlinmvp.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.UserBean

interface LoginContract {
    interface Presenter{
        fun login(phone: String, pass: String)
        fun wxlogin(openid: String)
    }
    interface View:IBaseView{
        fun loginsuccess(homeBean: UserBean)
        fun showError(msg: String, errorCode: Int)
        fun wxloginsuccess(bean: UserBean)
    }
}
