/*
 * Middle level of the tree: an id, image and name, plus HcCateBean.CateEntity children.
 */
package com.solnono.hicreate.mvp.model.bean

data class ClassFicationSub(
        val id: Int,
        val image: String,
        val name: String,
        val sub_list: List<HcCateBean.CateEntity>
)
