/*
 * Holds a goods list of JDRootBean.Goods, and isEmpty treats a null list and an empty list alike.
 */
package com.solnono.hicreate.mvp.model.bean

class JDGoodsBean {

    var goods: List<JDRootBean.Goods>? = null

    fun isEmpty(): Boolean {
        return goods == null || goods != null && goods!!.size == 0
    }

}
