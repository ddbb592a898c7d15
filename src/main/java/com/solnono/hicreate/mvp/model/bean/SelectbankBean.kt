/*
 * Wraps the banks a card can be bound with, as SelectbankX items under list.
 */
package com.solnono.hicreate.mvp.model.bean

data class SelectbankBean(
    val list: List<SelectbankX>
)
