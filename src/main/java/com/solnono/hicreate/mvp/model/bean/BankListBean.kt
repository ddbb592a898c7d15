package com.solnono.hicreate.mvp.model.bean

/**
 * Withdrawal methods: openid is "1" when WeChat is bound, alipay_account is empty when Alipay is
 * not, and bank_card_list.data holds the bound cards.
 */
data class BankListBean(
    val openid: String?,
    val alipay_account: String?,
    val bank_card_list: BankCardListBean?
) {
    data class BankCardListBean(
        val data: List<DataBean>?
    ) {
        /**
         * All fields default to "", so an empty card can be made with no arguments.
         */
        data class DataBean(
            val id: String = "",
            val image: String = "",
            val bank_name: String = "",
            val card_number: String = ""
        )
    }
}
