/*
 * Bundles banner, category, goods, theme and coupon data into one immutable value; no field
 * accepts null.
 */
package com.solnono.hicreate.mvp.model.bean

data class HomeBean(
    val banner: List<HomeBanner>,
    val cate: List<HomeCate>,
    val goods: List<HomeGood>,
    val news_count: Int,
    val theme_list: List<HomeTheme>,
    val is_coupon: Int,
    val coupon: Coupon,
    val qita: QiTa,
    val is_taobao:Int
)
