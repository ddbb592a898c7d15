/*
 * Immutable data class whose five properties are all non-null; equals, hashCode and copy cover all
 * of them.
 */
package com.solnono.hicreate.mvp.model.bean

data class ThemeBean (
    val goods: MutableList<GoodsBean>,
    val notice: MutableList<NoticeBean>,
    val cate: MutableList<CateBean>,
    val banner: MutableList<HomeBanner>,
    val sys_msg_num: String,
)
