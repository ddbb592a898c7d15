/*
 * One item's display data, tied to line_id and line_type: name, picture URL, prices, score and
 * volume, all nullable strings.
 */
package com.solnono.hicreate.mvp.model.bean

class CollectItemBean {
    val adult_price: String? = null
    val line_id: String? = null
    val line_type: String? = null
    val name: String? = null
    val pict_url: String? = null
    val price: String? = null
    val score: String? = null
    val sham_volume: String? = null
}
