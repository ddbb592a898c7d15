/*
 * Holds history, hot and letter-grouped city lists for picking a location; each letter item
 * carries a mutable show flag.
 */
package com.solnono.hicreate.mvp.model.bean

class LocationRootBean {
    val history: List<LocationEntity>? = null
    val hot: List<LocationEntity>? = null
    val city: List<LocationItemEntity>? = null

    class LocationEntity {
        var city_name: String? = null
        var city_code: String? = null
    }

    class LocationItemEntity {
        val letter: String? =null
        val code: String? = null
        val name: String? = null
    /**
     * Starts false, and isShow only reads it.
     */
    var    show=false

        fun isShow(): Boolean = show
    }

}
