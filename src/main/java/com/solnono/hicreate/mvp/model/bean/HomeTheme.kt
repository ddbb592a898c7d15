/*
 * Data holder pairing a theme's id and name with its list of HomeGoods.
 */
package com.solnono.hicreate.mvp.model.bean

data class HomeTheme(
    val goods_list: List<HomeGoods>,
    val id: Int,
    val name: String
)
