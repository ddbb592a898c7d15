/*
 * Holds one tourism line item as nullable strings, plus a list of labels. Prices and scores stay
 * as text.
 */
package com.solnono.hicreate.mvp.model.bean

class NavTourismItemEntity {
    val id:String?=null
    val name:String?=null
    val min_price:String?=null
    val adult_price:String?=null
    val return_commission:String?=null
    val share_commission:String?=null
    val pict_url:String?=null
    val sham_volume:String?=null
    val label:List<String>?=null
    val sub_name:String?=null
    val supplier_name:String?=null
    val score:String?=null
    val line_type:String?=null
    val line_type_text:String?=null
}
