/*
 * Immutable home payload made of banners, categories and a news_count number.
 */
package com.solnono.hicreate.mvp.model.bean

data class SanFangHomeBean (
    val banner: List<HomeBanner>,
    val cate: List<HiTypeCate>,
    val news_count: Int
)
