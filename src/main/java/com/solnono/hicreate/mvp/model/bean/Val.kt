/*
 * Data holder where isClick defaults to true but isSelect must be supplied; both stay mutable.
 */
package com.solnono.hicreate.mvp.model.bean

data class Val(
        val id: Int,
        val name: String,
        var isClick: Boolean = true,
        var isSelect: Boolean)
