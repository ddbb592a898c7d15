/*
 * Wraps a single non-null TuiKuanList in an immutable property named list.
 */
package com.solnono.hicreate.mvp.model.bean

data class TuiKuanBean(
    val `list`: TuiKuanList
)
