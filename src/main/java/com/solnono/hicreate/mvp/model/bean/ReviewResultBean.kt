/*
 * Wraps a single ReviewResultList under the field named list.
 */
package com.solnono.hicreate.mvp.model.bean

data class ReviewResultBean(
    val list: ReviewResultList
)
