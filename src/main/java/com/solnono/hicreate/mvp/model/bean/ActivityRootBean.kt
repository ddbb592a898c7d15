/*
 * Activity data with jump targets, images and two nested paged entities.
 */
package com.solnono.hicreate.mvp.model.bean

class ActivityRootBean {
    val part: String? = null
    val name: String? = null
    val image: String? = null
    val jump_type: String? = null
    val jump_content: String? = null

    val red_jump_type: String? = null
    val red_jump_content: String? = null
    val red_image: String? = null
    val location_tweet: ActivityRootEntity? = null
    val location_good_cargo: ActivityRootEntity? = null
    /**
     * True when location_good_cargo is null; otherwise it uses that entity's own isEmpty.
     */
    val isEmpty: Boolean
        get() = if (location_good_cargo == null) {
            true
        } else location_good_cargo.isEmpty

    class ActivityRootEntity {
        val page = 0
        val page_size = 0
        val list: List<HcHomeBean.GoodsEntity>? = null
        /**
         * Compares page with page_size: page 3 with page_size 3 gives true, and page 2 with
         * page_size 3 gives false.
         */
        val isEmpty: Boolean
            get() = page >= page_size
    }
}
