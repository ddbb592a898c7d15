/*
 * Models a page of brand categories, where each entry holds names, logos and an introduction, with
 * min_id beside them.
 */
package com.solnono.hicreate.mvp.model.bean

class BrandItemBean {

    val min_id: String? = null

    val cate: List<BrandItemEntity>? = null
    /**
     * Returns true when cate is null or holds no entries, so a null list counts as empty too.
     */
    fun isEmpty(): Boolean {
        return cate == null || cate.size == 0
    }

    class BrandItemEntity {
        val brand_logo: String? = null
        val brandcat: String? = null
        val fq_brand_name: String? = null
        val id: String? = null
        val inside_logo: String? = null
        val introduce: String? = null
        val rounded_logo: String? = null
        val tb_brand_name: String? = null
    }
}
