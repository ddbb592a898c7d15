/*
 * Holds a nullable list of Tb entities; isEmpty covers both null and zero items.
 */
package com.solnono.hicreate.mvp.model.bean

class SaleTbItemListBean {
    val goods: List<SaleTbSingleBean.SaleTbSingleEntity>? = null
    fun isEmpty(): Boolean {
        return goods == null || goods.size == 0
    }
}
