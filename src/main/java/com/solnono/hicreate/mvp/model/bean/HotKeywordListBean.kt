package com.solnono.hicreate.mvp.model.bean

/**
 * 热搜的对象
 *
 */

data class HotKeywordListBean(
        val list: List<HotKeywordListX>
)
