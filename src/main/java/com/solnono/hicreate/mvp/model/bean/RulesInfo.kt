/*
 * Immutable pair of two strings, url and image, with value equality.
 */
package com.solnono.hicreate.mvp.model.bean

data class RulesInfo(val url:String , val image:String)
