/*
 * Holds one image string, and is Serializable so it can go through Java serialization.
 */
package com.solnono.hicreate.mvp.model.bean

import java.io.Serializable

data class GuidX(
    val image: String
):Serializable
