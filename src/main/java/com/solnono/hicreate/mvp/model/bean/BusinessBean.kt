/*
 * Wraps one BusinessBeanList record under list so it stays Serializable.
 */
package com.solnono.hicreate.mvp.model.bean

import java.io.Serializable

data class BusinessBean(
        val list: BusinessBeanList
) : Serializable
