/*
 * Immutable wrapper around a non-null list of UpInagesX entries.
 */
package com.solnono.hicreate.mvp.model.bean

data class UpInagesBean(
    val list: List<UpInagesX>
)
