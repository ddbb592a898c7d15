/*
 * Wraps the top level of a three-level tree of ClassFicationX entries.
 */
package com.solnono.hicreate.mvp.model.bean

data class ClassFicationBean(
    val list: List<ClassFicationX>
)
