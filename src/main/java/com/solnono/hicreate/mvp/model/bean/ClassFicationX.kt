/*
 * Top level of the tree. isSelect is its only mutable field and defaults to false.
 */
package com.solnono.hicreate.mvp.model.bean

data class ClassFicationX(
        val id: Int,
        val image: String,
        val name: String,
        var isSelect: Boolean = false,
        val sub_list: List<ClassFicationSub>
)
