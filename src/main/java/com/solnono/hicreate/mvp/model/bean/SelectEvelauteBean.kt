/*
 * Wraps one non-null list of SelectEvelauteX items, so equality and copy depend on that list.
 */
package com.solnono.hicreate.mvp.model.bean

data class SelectEvelauteBean(
    val list: List<SelectEvelauteX>
)
