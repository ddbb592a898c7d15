package com.solnono.hicreate.mvp.model.bean

/**
 * One page of a shop's goods. The list is never null, so a missing list reads as an empty page.
 */
class ShopInfoBean {
    val list: List<MakeGoodRootBean.GoodsEntity> = emptyList()

    fun isEmpty(): Boolean {
        return list.isEmpty()
    }
}
