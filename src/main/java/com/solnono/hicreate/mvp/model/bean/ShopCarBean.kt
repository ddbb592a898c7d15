/*
 * Wraps a list of ShopCarLsit entries under the field spelled lsit.
 */
package com.solnono.hicreate.mvp.model.bean

data class ShopCarBean(
    val lsit: List<ShopCarLsit>
)
