/*
 * Adds shop type, discount amount and an Int prediction flag to the sale item, in the same
 * pattern.
 */
package com.solnono.hicreate.mvp.model.bean.sale

interface SearchItemList: SaleItemList {
     fun getShopType(): String?
     @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("shopType") val shopType :String? get() = getShopType() //类型
     fun getDiscountNum(): String?
     @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("discountNum") val discountNum:String? get() = getDiscountNum()//优惠券金额
     fun isPredict(): Int
     /**
      * A property named isPredict gets a getter named isPredict(), which would clash with the
      * function.
      */
     @Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("isPredictValue") val isPredict:Int get() = isPredict()  //是否预估
}
