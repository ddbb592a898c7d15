/*
 * Holds related keyword results as nested lists of untyped values.
 */
package com.solnono.hicreate.mvp.model.bean

data class RelateKeywordsBean(
    val result: List<List<Any>>
)
