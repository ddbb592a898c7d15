/*
 * Groups travel banners, each with a picture and title, and categories, each with child names, an
 * icon and a name. All fields are read-only from outside.
 */
package com.solnono.hicreate.mvp.model.bean

class TourismFreedRootBean {
    var banner: List<TourismFreedEntity>? = null
        private set

    var cate: List<TourismFreedCateEntity>? = null
        private set

    class TourismFreedEntity {
        var pict_url: String? = null
            private set
        var title: String? = null
            private set
    }

    class TourismFreedCateEntity {
        var child: List<String>? = null
            private set
        /**
         * Icon is an Int defaulting to 0, while the other category fields default to null.
         */
        var icon: Int = 0
            private set
        var name: String? = null
            private set
    }
}
