/*
 * Groups a list of apply entries, one order summary and a numeric state id.
 */
package com.solnono.hicreate.mvp.model.bean

data class ApplyServicesBean(
    val apply: List<ApplyServicesApply>,
    val list: ApplyServicesList,
    val state_id: Int
)
