/*
 * Pairs a notice id with its display name, both non-null.
 */
package com.solnono.hicreate.mvp.model.bean

data class NoticeBean(val id: String, val name: String)
