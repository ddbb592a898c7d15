/*
 * Wraps a list of CleanOrderX entries, each carrying its own selection flag.
 */
package com.solnono.hicreate.mvp.model.bean

data class CleanOrderBean(
        val list: List<CleanOrderX>
)
