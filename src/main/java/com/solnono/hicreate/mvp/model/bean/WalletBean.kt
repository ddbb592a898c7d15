package com.solnono.hicreate.mvp.model.bean

/**
 * balance is the account balance; list is one page of its records.
 */
data class WalletBean(
    val balance: String,
    val list: List<WalletX>
)
