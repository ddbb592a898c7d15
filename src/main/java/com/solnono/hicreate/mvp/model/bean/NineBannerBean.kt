/*
 * Wraps a single nullable banner with a type, goods id, image and link.
 */
package com.solnono.hicreate.mvp.model.bean

class NineBannerBean {

    class Banner {
        val type: String? = null
        val goods_id: String? = null
        val image: String? = null
        val url: String? = null
    }

    val banner: Banner? = null
}
