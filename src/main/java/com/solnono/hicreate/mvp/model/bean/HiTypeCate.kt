/*
 * Holds one category's integer id, image string and name.
 */
package com.solnono.hicreate.mvp.model.bean

data class HiTypeCate(
    val id: Int,
    val image: String,
    val name: String
)
