/*
 * Holds a list of recommended theme entries, and each entry can carry its goods details. isEmpty
 * lets callers treat a null list and an empty list the same way.
 */
package com.solnono.hicreate.mvp.model.bean

class RecommendGoodsBean {

    val list: List<RecommendEntity>? = null

    fun isEmpty(): Boolean {
        // The null check short-circuits before isEmpty is called, and the smart cast is allowed
        // because list is a val.
        return list == null || list.isEmpty()
    }


    class RecommendEntity {

        val theme_id: String? = null
        val goods_id: String? = null
        val title: String? = null
        val pic: String? = null
        val id: String? = null
        val goods: RecommendGoodsEntity? = null

    }

    class RecommendGoodsEntity {

        val id: String? = null
        val name: String? = null
        val subname: String? = null
        val pronoun: String? = null
        val market_price: String? = null
        val point: String? = null
        val buy_return_commission: String? = null
        val selling_price: String? = null

    }
}
