/*
 * Holds one travel line entry: type, adult price, name, picture, volume, score, id and a list of
 * labels. All fields are nullable with private setters.
 */
package com.solnono.hicreate.mvp.model.bean

class TourismAllEntity {
    var line_type: String? = null
        private set

    var adult_price: String? = null
        private set

    var name: String? = null
        private set

    var pict_url: String? = null
        private set

    var sham_volume: String? = null
        private set

    var score: String? = null
        private set

    var id: String? = null
        private set

    /**
     * Nullable list, so a missing label field and an empty one must be told apart by the caller.
     */
    var label: List<String>? = null
        private set

}
