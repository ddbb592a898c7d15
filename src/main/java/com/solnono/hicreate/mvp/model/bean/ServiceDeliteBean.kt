package com.solnono.hicreate.mvp.model.bean

/**
 * After-sale detail. state 1 is under review, 2 refunded, 3 refused (see refuse), 5 closed.
 */
data class ServiceDeliteBean(
    val list: ServiceDeliteX?
) {
    data class ServiceDeliteX(
        val state: Int,
        val state_val: String,
        val type_val: String,
        val ctime: String,
        val cz_time: String,
        val money: String,
        val apply_val: String,
        val refuse: String
    )
}
