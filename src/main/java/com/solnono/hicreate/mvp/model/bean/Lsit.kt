/*
 * Holds one contact address, including an Int default flag, and is Serializable so it can be
 * passed in extras.
 */
package com.solnono.hicreate.mvp.model.bean

import java.io.Serializable

data class Lsit(
    val area: String,
    val city: String,
    val detailed: String,
    val id: Int,
    val is_default: Int,
    val name: String,
    val phone: String,
    val province: String
): Serializable
