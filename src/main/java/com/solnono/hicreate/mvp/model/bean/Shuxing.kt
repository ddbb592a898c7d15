/*
 * Holds one attribute as a key and value pair of strings.
 */
package com.solnono.hicreate.mvp.model.bean

data class Shuxing(val att_key: String,
                   val att_val: String)
