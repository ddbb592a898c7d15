package com.solnono.hicreate.mvp.model.bean.sale

/**
 * Search result items extend SaleItemList; isPredict is a non-null Int flag.
 */
interface SearchItemList: SaleItemList {
     val shopType :String? //类型
     val discountNum:String?//优惠券金额
     val isPredict:Int  //是否预估
}
