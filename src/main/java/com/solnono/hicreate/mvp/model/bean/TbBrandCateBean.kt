/*
 * Holds a nullable list of entries, each with nullable cid and name strings.
 */
package com.solnono.hicreate.mvp.model.bean

class TbBrandCateBean {
    val cate: List<TbBrandCateEntity>? = null

    class TbBrandCateEntity {
        val cid: String? = null
        val name: String? = null
    }
}
