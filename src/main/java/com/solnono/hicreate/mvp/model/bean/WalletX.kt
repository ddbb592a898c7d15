package com.solnono.hicreate.mvp.model.bean

/**
 * consume "1" is income (shown with "+"), any other value an expense.
 */
data class WalletX(
    val type_val: String,
    val ctime: String,
    val consume: String,
    val bmoney: String
)
