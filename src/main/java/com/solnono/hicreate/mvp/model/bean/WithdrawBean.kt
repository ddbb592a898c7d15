/*
 * Wraps one page of withdrawal records, as WithdrawX items, under list.
 */
package com.solnono.hicreate.mvp.model.bean

data class WithdrawBean(
    val list: List<WithdrawX>
)
