/*
 * Describes one platform product listing: image, prices, coupon, sales and link.
 */
package com.solnono.hicreate.mvp.model.bean

data class PlatformGoods (
        val goods_id:String,
        val image: String,
        val market_price:Any,
        val price:Double,
        val coupon_amount:Double,
        val name:String,
        val sales_count:Int,
        val selling_price:String,
        val url:String,
        var js_amount : String
)
