/*
 * Holds travel home banners, each with a picture and title, plus a nullable customer_url string.
 */
package com.solnono.hicreate.mvp.model.bean

class TourismHomeBean {
    var banner: List<TourismBannerEntity>? = null
        private set

    var customer_url: String? = null
        private set

    class TourismBannerEntity {
        var pict_url: String? = null
            private set
        var title: String? = null
            private set
    }
}
