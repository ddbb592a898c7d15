/*
 * Holds one category's id, name and image, all as non-null strings.
 */
package com.solnono.hicreate.mvp.model.bean

data class CateBean(
    val id: String,
    val name: String,
    val image: String
)
