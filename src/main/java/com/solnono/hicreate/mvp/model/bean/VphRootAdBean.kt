package com.solnono.hicreate.mvp.model.bean

/**
 * One VIP advert block: a background banner and a row of goods below it.
 */
class VphRootAdBean {
    val background: VphHeadEntity? = null
    val goods: List<VphGoodsEntity>? = null

    /**
     * operation 2 opens goods_id in the VIP detail, 4 opens url.
     */
    open class VphHeadEntity {
        val image: String? = null
        val operation: Int = 0
        val goods_id: String? = null
        val url: String? = null
    }

    class VphGoodsEntity : VphHeadEntity()
}
