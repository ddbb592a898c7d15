/*
 * Gathers four nullable lists: activity categories, TBCateBean groups, TBRecommendEntity items and
 * banners.
 */
package com.solnono.hicreate.mvp.model.bean

class TBRootBean {
    /**
     * 活动分类
     */
    var activity_cate: ArrayList<TBActivityCateEntity>? = null
    /**
     * 淘宝官方分类
     */
    val cate: ArrayList<TBCateBean>? = null
    /**
     * 猜你可能喜欢
     */
    val recommend: ArrayList<TBRecommendEntity>? = null
    val banner: ArrayList<TBBannerEntity>? = null

    class TBActivityCateEntity {
        /**
         * icon and name are var, so they can be changed after the object is built, while the other
         * fields are read-only.
         */
        var icon: String? = null
        val end_time: String? = null
        val activity_id: String? = null
        val type: String? = null
        val id: String? = null
        var name: String? = null
    }

    class TBBannerEntity {
        val id: String? = null
        val type: Int = 0
        val image: String? = null
        val zx_id: Int = 0
        val url: String? = null
        val goods_id: String? = null

    }
}
