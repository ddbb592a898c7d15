/*
 * Holds setting values as strings, with pay_pass as the only integer.
 */
package com.solnono.hicreate.mvp.model.bean

data class SettingList(
        val an_code: String,
        val an_url: String,
        val ios_code: String,
        val ios_url: String,
        val pay_pass: Int,
        val url: String
)
