/*
 * Holds the home tab's payload as one object whose sections (banners, specials, live settings,
 * bargain lists per channel, flash sale, travel and lucky-draw banners) are nested entity classes.
 * Every field is a val that starts as null, 0L or -1, and nothing here assigns them, so real
 * values only appear if something outside these classes writes the fields directly, such as
 * reflection. Only two members compute anything: BargainEntity.saleTitle turns a channel code into
 * a display label, and BannerItemEntity exposes isEmpty and travelTitleList over its travel list.
 */
package com.solnono.hicreate.mvp.model.bean

import android.text.TextUtils
import com.solnono.hicreate.common.Constant

class NavHomeBean {

    class BargainRootEntity {
        val pdd: List<BargainEntity>? = null
        val tb: List<BargainEntity>? = null
        val jd: List<BargainEntity>? = null
    }

    class BargainEntity {
        val tb_type: String? = null
        val type: String? = null
        val type_name: String? = null
        val goods_id: String? = null
        val title: String? = null
        val pic: String? = null
        val market_price: String? = null
        val buy_price: String? = null
        val buy_return_commission: String? = null

        /**
         * Checks are ordered: a null or empty type gives "" first, then the TB and TM channels
         * share one label, and only then are JD and PDD matched. Any other non-empty code falls
         * through to the last label, so an unknown code is never shown as "".
         */
        val saleTitle: String
            get() = if (TextUtils.isEmpty(this.type)) {
                ""
            } else if (!Constant.SHOP_CHANEL_TB.equals(this.type) && !Constant.SHOP_CHANEL_TM.equals(this.type)
            ) {
                // The constants are on the left of equals, so these calls do not throw on a null
                // type. A type equal to SHOP_CHANEL_PDD fails the JD test and gets the second
                // label here.
                if (Constant.SHOP_CHANEL_JD.equals(this.type)) {
                    "京东特卖"
                } else if (Constant.SHOP_CHANEL_PDD.equals(this.type)) {
                    "拼多多特卖"
                } else {
                    "唯品会特卖"
                }
            } else {
                "淘宝特卖"
            }
    }

    class KillRootEntity {
        val name: String? = null
        val start_time: String? = null
        val goods: List<KillGoodsEntity>? = null
        val timestamp: String? = null
        val id: String? = null
        val state: String? = null

        val limit_time: String? = null
        val show: String? = null
        val next_name: String? = null
        /**
         * These three Long fields default to 0 when the payload leaves them out, not to null.
         */
        val start_timestamp:Long = 0L
        val end_countdown:Long = 0L
        val start_countdown:Long = 0L
    }

    class KillGoodsEntity {
        val id: String? = null
        val name: String? = null
        val image: String? = null
        val stock: String? = null
        val selling_price: String? = null
        /**
         * -1 is the value left when the payload gives no state.
         */
        val state: Int = -1

    }

    class BannerEntity {
        val type: String? = null
        val goods_id: String? = null
        val activity_id: String? = null
        val zx_id: String? = null
        val image: String? = null
        val url: String? = null
    }

    class SpecialEntity {
        val type: String? = null
        val theme_id: String? = null
        val special_type: String? = null
        val name: String? = null
        val title: String? = null
        val sub_title: String? = null
        val pict_url: String? = null
        val short_title: String? = null
        val market_price: String? = null
        val coupon_amount: String? = null
        val volume: String? = null
        val buy_return_commission: String? = null
        val buy_price: String? = null
        val btn_txt: String? = null
    }

    class LiveEntity {
        val live_open_state: String? = null
        val live_video_address: String? = null
        val live_home_trailer: String? = null
        val live_home_picture: String? = null
        val live_trailer_picture: String? = null
        val live_notice: String? = null
        val live_close_reason: String? = null
        val live_online_num: Int=0 //在看人数
    }

    class TravelItemEntity {
        val id: String? = null
        val title: String? = null
        val name: String? = null
    }

    class BannerItemEntity {
        val travel_apply_list: List<TravelItemEntity>? = null
        val id: String? = null
        val type: String? = null
        val goods_id: String? = null
        val image: String? = null
        val url: String? = null
        val zx_id: String? = null

        /**
         * True both for a missing list and for an empty one.
         */
        val isEmpty: Boolean
            get() = travel_apply_list == null || travel_apply_list.isEmpty()

        val travelTitleList: List<String>
            get() {
                // The !! throws when travel_apply_list is null, so callers must see isEmpty return
                // false before reading this property.
                val result: MutableList<String> = ArrayList(travel_apply_list!!.size)
                // Items whose title is null are skipped, so the result can be shorter than the
                // list. For example, three items with one null title give two strings.
                for (i in 0..(travel_apply_list?.size ?: 0) - 1) {
                    val title = travel_apply_list[i].title
                    if (title != null) {
                        result.add(title)
                    }
                }
                return result
            }
    }

    val banner: List<BannerEntity>? = null
    val special: List<SpecialEntity>? = null
    val live_setting: LiveEntity? = null
    val kfc_url: String? = null
    val mt_url: String? = null
    val bargain_goods: BargainRootEntity? = null
    val kill: KillRootEntity? = null
    /**
     * Both banners use the same BannerItemEntity shape, each with its own travel list.
     */
    val luck_draw_banner: BannerItemEntity? = null
    val travel_banner: BannerItemEntity? = null
    val is_taobao: String? = null
    val pdd_bind:String?=null
}
