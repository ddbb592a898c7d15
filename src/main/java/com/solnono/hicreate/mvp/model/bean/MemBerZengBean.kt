/*
 * Wraps the gift rows of one answer, as MemberX items, under list.
 */
package com.solnono.hicreate.mvp.model.bean

data class MemBerZengBean(
    val list: List<MemberX>
)
