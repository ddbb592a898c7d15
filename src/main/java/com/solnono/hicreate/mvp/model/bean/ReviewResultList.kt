/*
 * Immutable value holder for a state code and its string fields.
 */
package com.solnono.hicreate.mvp.model.bean

data class ReviewResultList(
    val jj_val: String,
    val state: Int,
    val state_val: String,
    val shop_url: String,
    val settled_id: String
)
