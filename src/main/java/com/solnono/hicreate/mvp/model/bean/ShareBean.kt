/*
 * Wraps a single ShareList object under the field named list.
 */
package com.solnono.hicreate.mvp.model.bean

data class ShareBean(
        val list: ShareList
)
