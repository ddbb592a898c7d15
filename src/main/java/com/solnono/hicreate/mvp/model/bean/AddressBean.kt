/*
 * Wraps a non-null list of Lsit entries under the property lsit.
 */
package com.solnono.hicreate.mvp.model.bean

data class AddressBean(
    val lsit: List<Lsit>
)
