package com.solnono.hicreate.mvp.contract

import com.hazz.kotlinmvp.base.IBaseView
import com.solnono.hicreate.mvp.model.bean.SelectbankBean

interface AddBankContract {
    interface View : IBaseView {
        /**
         * The banks a card can be bound with, answering the token-only bang_yin.
         */
        fun success(bean: SelectbankBean)
        /**
         * The card was bound.
         */
        fun success(bean: Any)
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter {
        fun bang_yin(token: String)
        fun bang_yin(token: String, bank_id: Int, people: String, phone: String, card: String,
                     area: String, branch: String)
    }
}
