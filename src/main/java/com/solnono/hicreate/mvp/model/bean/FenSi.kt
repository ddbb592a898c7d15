/*
 * Immutable FenSi record whose fields are all non-null; every field except id is a String.
 */
package com.solnono.hicreate.mvp.model.bean

data class FenSi(val id:Int,val name:String,val image:String,val ctime:String,val order_count:String,val user_count:String,val grade_name:String)
