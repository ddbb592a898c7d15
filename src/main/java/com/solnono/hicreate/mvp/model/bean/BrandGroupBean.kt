/*
 * Models a page of brand groups, where each brand carries its own list of items and min_id sits
 * beside them.
 */
package com.solnono.hicreate.mvp.model.bean

class BrandGroupBean {

    val min_id: String? = null

    val goods: List<BrandShopEntity>? = null
    /**
     * Returns true when goods is null or has no entries, so both an empty list and a null one
     * count as empty.
     */
    fun isEmpty():Boolean{
        return goods==null||goods.size==0
    }

    class BrandShopEntity {
        val tb_brand_name: String? = null
        val brand_logo: String? = null
        val cid: String? = null
        val brand_id: String? = null
        val items: MutableList<TBRecommendEntity>? =null

    }
}
