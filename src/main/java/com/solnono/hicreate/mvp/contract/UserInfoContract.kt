/*
 * Declares the view and presenter roles for a user profile. upImage takes a File along with every
 * field that user_image takes. gerenxinxi is answered with a UserInfoBean, and updateUserInfo
 * sends name, sex, qming and wechat.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.UserInfoBean
import java.io.File

interface UserInfoContract {
    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)
        fun success(bean: Any)
        fun gerenxinxisuccess(bean: UserInfoBean)
        /**
         * This overload of success adds an Int type, so one view can tell different results apart.
         */
        fun success(bean: Any, type: Int)
    }

    interface Presenter {
        fun user_image(token: String, type: Int, image: String, name: String, sex: Int, yaoqingm: String, qming: String)
        fun upImage(file: File, token: String, type: Int, image: String, name: String, sex: Int, yaoqingm: String, qming: String)

        fun gerenxinxi(token: String)
        fun updateUserInfo(token: String, name: String, sex: Int, qming: String,wechat: String)

    }
}
