/*
 * Holds a list of activity categories and a recommended-goods block that reuses
 * PDDGoodsBean.PDDGoodEntity. isEmpty checks only activity_cate, so a root with recommended goods
 * but no categories still counts as empty.
 */
package com.solnono.hicreate.mvp.model.bean

class PddRootBean {

    var activity_cate: List<ActivityCate>? = null
        private set
    var recommend_goods: RecommendGoods? = null
        private set


    val isEmpty: Boolean
        get() = activity_cate == null || activity_cate!!.size == 0

    class ActivityCate {
        var type: String? = null
            private set
        var icon: String? = null
            private set
        var name: String? = null
            private set
        var channel_id: String? = null
            private set
        var url: String? = null
            private set
        var activity_id: String? = null
            private set
    }

    /**
     * Same shape as PDDGoodsBean, but goods here has a private setter.
     */
    class RecommendGoods {
        var list_id: String? = null
            private set
        var goods: List<PDDGoodsBean.PDDGoodEntity>? = null
            private set
    }
}
