/*
 * Pairs a min_id string with TBRecommendEntity goods; isEmpty covers null and empty lists.
 */
package com.solnono.hicreate.mvp.model.bean

class TbNineBean {
    val min_id: String? = null
    val goods: List<TBRecommendEntity>? = null

    val isEmpty: Boolean
        get() = goods == null || goods!!.size == 0
}
