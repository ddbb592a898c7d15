/*
 * Holds the tourism tab's payload. It reuses NavHomeBean.LiveEntity for live settings and defines
 * its own banner, theme and flash-sale item shapes.
 */
package com.solnono.hicreate.mvp.model.bean

class NavTourismRoot {
    /**
     * This BannerEntity is the nested NavTourismRoot.BannerEntity below, not the home one.
     */
    val banner: List<BannerEntity>? = null
    val live_setting: NavHomeBean.LiveEntity? = null
    val theme: List<ThemeEntity>? = null
    val cate: List<String>? = null
    val kfc_url: String? = null
    val mt_url: String? = null

    class BannerEntity {
        val act_type:String?=null
        val title: String? = null
        val pict_url: String? = null
        val line_id: String? = null
        val url: String? = null
    }

    class ThemeEntity {
        val title: String? = null
        val sub_title: String? = null
        val label: String? = null
        val pict_url: String? = null
    }

    /**
     * No field of NavTourismRoot has this type. It is only a shape that other code may deserialize
     * into.
     */
    class KillEntity {
        val id: String? = null
        val name: String? = null
        val sub_name: String? = null
        val pict_url: String? = null
        val label: List<String>? = null
        val sham_volume: String? = null
        val stock: String? = null
        val adult_price: String? = null
        val adult_profit_price: String? = null
    }
}
