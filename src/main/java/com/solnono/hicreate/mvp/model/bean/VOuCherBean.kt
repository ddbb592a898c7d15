/*
 * Three VOuCherX lists, each stored beside its own separate Int count.
 */
package com.solnono.hicreate.mvp.model.bean

data class VOuCherBean(
    val gq_list: List<VOuCherX>,
    val gq_list_count: Int,
    val list: List<VOuCherX>,
    val list_count: Int,
    val sy_list: List<VOuCherX>,
    val sy_list_count: Int
)
