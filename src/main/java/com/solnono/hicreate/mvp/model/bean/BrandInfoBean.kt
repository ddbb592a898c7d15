/*
 * Models one brand's details and its items, with min_id kept beside them.
 */
package com.solnono.hicreate.mvp.model.bean

class BrandInfoBean {

    val min_id: String? = null

    val goods: BrandShopEntity? = null
    /**
     * Short-circuits left to right, so items.size is read only once goods and items are non-null,
     * and an empty items list also counts as empty.
     */
    fun isEmpty(): Boolean {
        return goods == null || goods.items == null || goods.items.size == 0
    }

    class BrandShopEntity {
        val brand_info: String? = null
        val brand_logo: String? = null
        val cid: String? = null
        val items: List<TBRecommendEntity>? = null
        val tb_brand_name: String? = null

    }
}
