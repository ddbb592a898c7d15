package com.solnono.hicreate.mvp.model.bean

/**
 * state 0 under review, 1 paid, 2 approved, 3 rejected, 4 turned into red packets. remarks may be
 * null.
 */
data class WithdrawX(
    val state: Int,
    val state_txt: String,
    val ctime: String,
    val show_bank_card_txt: String,
    val remarks: String?,
    val money: String
)
