/*
 * Holds a nullable list of Pdd entities plus list_id; isEmpty ignores list_id.
 */
package com.solnono.hicreate.mvp.model.bean

class SalePddItemListBean {
    val goods: List<SalePddSingleBean.SalePddSingleEntity>? = null
    val list_id: String? = null
    fun isEmpty(): Boolean {
        return goods == null || goods.size == 0
    }
}
