/*
 * Wraps a non-null list of OperateCateX entries under the key list.
 */
package com.solnono.hicreate.mvp.model.bean

data class OperateCateBean(
        val list: List<OperateCateX>
)
