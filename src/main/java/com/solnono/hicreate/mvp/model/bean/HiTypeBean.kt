/*
 * Groups articles, categories, banners, list items and a news count.
 */
package com.solnono.hicreate.mvp.model.bean

data class HiTypeBean(
    val article: List<HiTypeArticle>,
    val cate: List<HiTypeCate>,
    val banner: List<HomeBanner>,
    val list: List<HiTypeX>,
    val news_count: Int
)
