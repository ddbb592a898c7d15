/*
 * Holds a nullable list of entries with nullable type and name strings.
 */
package com.solnono.hicreate.mvp.model.bean

class TbNineCateBean {
    val cate: List<TbNineCateEntity>? = null

    class TbNineCateEntity {
        val type: String? = null
        val name: String? = null
    }
}
