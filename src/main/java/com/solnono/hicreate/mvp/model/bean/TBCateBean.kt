/*
 * Wraps a nullable list of categories, each with an id and a renamable name.
 */
package com.solnono.hicreate.mvp.model.bean

class TBCateBean {
    val cate: List<TBCateEntity>? = null

    class TBCateEntity {
        val cid: String? = null
        var name: String = ""
    }
}
