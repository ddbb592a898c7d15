/*
 * Pairs a non-null integer id with a non-null name.
 */
package com.solnono.hicreate.mvp.model.bean

data class ApplyServicesApply(
    val id: Int,
    val name: String
)
