/*
 * Immutable holder for one page of X items plus that page's number.
 */
package com.solnono.hicreate.mvp.model.bean

data class QiuGouBean(
        val list: List<X>,
        val page: Int
)
