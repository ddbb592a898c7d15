/*
 * Holds a category's id and name plus a mutable selection flag.
 */
package com.solnono.hicreate.mvp.model.bean

data class OperateCateX(
    val id: Int,
    val name: String,
    var isSelect: Boolean
)
