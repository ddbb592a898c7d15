/*
 * Data class pairing a list of WalletX entries with an order count and a page number.
 */
package com.solnono.hicreate.mvp.model.bean

data class ToDayPayBean(
    val list: List<WalletX>,
    val order_count: Int,
    val page: Int
)
