package com.solnono.hicreate.mvp.model.bean.sale

/**
 * Read-only listing fields shared by sale items; every value is nullable.
 */
interface SaleItemList{
    val imageUrl :String?
    val mallName :String?
    val mallPrice:String?
    val shopName:String?
    val goodID:String?
    val saleNum:String?//销量
    val couponNum:String?
    val buyPrice:String?
    val returnPrice:String?

}
