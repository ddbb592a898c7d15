/*
 * Immutable goods record in which every field, prices and counts included, is a non-null String.
 */
package com.solnono.hicreate.mvp.model.bean

data class GoodsBean(val id:String,val name:String,val subname:String,val point:String,val sale_num:String,
                     val image:String,val market_price:String,val selling_price:String,val type:String,
                     val cost_price:String,val buy_cheap:String, val earn:String)
