/*
 * Wraps a list of GuidX entries, each holding one image string.
 */
package com.solnono.hicreate.mvp.model.bean

data class GuidBean(
    val list: List<GuidX>
)
