/*
 * Wraps a non-null list of ApplyForX entries.
 */
package com.solnono.hicreate.mvp.model.bean

data class ApplyForBean(
    val list: List<ApplyForX>
)
