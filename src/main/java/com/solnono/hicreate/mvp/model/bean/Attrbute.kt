/*
 * Pairs one attribute key with its value, both kept as Strings.
 */
package com.solnono.hicreate.mvp.model.bean

data class Attrbute(
    val att_key: String,
    val att_val: String
)
