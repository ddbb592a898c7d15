package com.solnono.hicreate.mvp.model.bean

/**
 * One province of the bundled area file: n is the name, c its cities, each with its areas in c.
 */
data class CityBean(
    val n: String,
    val c: List<CBeanX>
) {
    data class CBeanX(
        val n: String,
        val c: List<CBean>
    )

    data class CBean(
        val n: String
    )
}
