/*
 * Immutable category record compared by id, is_sub and name together.
 */
package com.solnono.hicreate.mvp.model.bean

data class HomeCate(
    val id: Int,
    val is_sub: Int,
    val name: String
)
