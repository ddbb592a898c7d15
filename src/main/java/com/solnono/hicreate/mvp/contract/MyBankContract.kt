/*
 * Loads bank entries by token into a MyBankBean and deletes one by numeric id; delete success
 * comes back as an untyped Any.
 */
package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.MyBankBean

interface MyBankContract {
    interface View : IBaseView {
        fun success(bean: MyBankBean)
        fun delsuccess(bean: Any)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun mybank(token: String)
        fun bank_delete(token: String, id: Int)
    }
}
