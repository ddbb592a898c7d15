package com.solnono.hicreate.mvp.model.bean

/**
 * One page of filtered goods plus the brands that can filter them.
 */
data class SelfShopFilterBean(
    val list: List<HomeGoods>,
    val brand: List<SelfShopFilterBrand>
)
