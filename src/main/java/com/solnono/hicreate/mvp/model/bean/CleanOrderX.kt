/*
 * A named entry with an id; callers must pass isSelect, since it has no default.
 */
package com.solnono.hicreate.mvp.model.bean

data class CleanOrderX(
        val id: Int,
        val name: String,
        var isSelect: Boolean
)
