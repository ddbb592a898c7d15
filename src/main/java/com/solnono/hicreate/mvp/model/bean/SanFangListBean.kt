/*
 * Immutable holder for one page of SanFangListX entries and its page number.
 */
package com.solnono.hicreate.mvp.model.bean

data class SanFangListBean (
    val list: List<SanFangListX>,
    val page: Int
)
