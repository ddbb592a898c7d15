/*
 * Holds a single nullable url string for an activity.
 */
package com.solnono.hicreate.mvp.model.bean

data class ActivityUrlBean(
    val url: String?
)
