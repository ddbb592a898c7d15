/*
 * Holds category groups, each with a sale type, and goods categories identified by cid.
 */
package com.solnono.hicreate.mvp.model.bean

class LootingRootBean {
    val cate: List<CateGroupEntity>? = null
    val goods_cate: List<CateEntity>? = null

    class CateGroupEntity {
        val name: String = ""
        val sale_type: String = ""
    }

    class CateEntity {
        val cid: String? = null
        val name: String? = null
    }
}
