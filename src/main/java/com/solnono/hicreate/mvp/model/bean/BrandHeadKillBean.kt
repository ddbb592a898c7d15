/*
 * Holds two optional entries, banner and rule, which share one nested shape, and either may be
 * null.
 */
package com.solnono.hicreate.mvp.model.bean

class BrandHeadKillBean {
    val banner: BannerEntity? = null
    val rule: BannerEntity? = null

    class BannerEntity {
        val goods_id: String? = null
        val id: String? = null
        val image: String? = null
        val type: String? = null
        val url: String? = null
    }
}
