/*
 * Plain class rather than data class, so two instances compare by identity.
 */
package com.solnono.hicreate.mvp.model.bean

class HomeCateBean1(
    val cate: List<CateBean>,
    val list: List<GoodsBean>
)
