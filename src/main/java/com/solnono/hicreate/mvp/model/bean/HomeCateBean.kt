package com.solnono.hicreate.mvp.model.bean

/**
 * 获得分类列表信息
 */
class HomeCateBean(
    val cate: List<HiTypeCate>,
    val list: List<HiTypeX>
)
