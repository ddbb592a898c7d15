/*
 * Wraps a nullable goods list, and isEmpty treats null and empty the same way.
 */
package com.solnono.hicreate.mvp.model.bean

class RecommendRootBean {

    var goods: List<TBRecommendEntity>? = null

    fun isEmpty(): Boolean {
        return goods == null || (goods != null && goods!!.isEmpty())
    }


}
