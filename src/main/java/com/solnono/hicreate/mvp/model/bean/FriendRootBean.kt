/*
 * Friend page data: a count plus a list of entries. isEmpty looks only at the list, so friends_num
 * 5 with an empty list still reports empty.
 */
package com.solnono.hicreate.mvp.model.bean

/**
 * 朋友 页面的数据实体类
 */

class FriendRootBean {

    val friends_num = 0
    val list: List<FriendEntity>? = null

    fun isEmpty(): Boolean {
        return list == null || list.size == 0
    }

    class FriendEntity {
        val type: Int = 0
        val source_id: String? = null
        val type_text: String? = null
        val number: Int = 0
        val act: String? = null
        val create_time: String? = null
    }
}
