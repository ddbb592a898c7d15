/*
 * Holds one entry with its id, center, tx_image, name, xing and ctime, plus a mutable list of
 * image strings.
 */
package com.solnono.hicreate.mvp.model.bean

data class EvaluateList(val id: Int,
                        val center: String,
                        val tx_image: String,
                        val name: String,
                        val xing: Int,
                        val image: MutableList<String>,
                        val ctime: String)
