/*
 * Describes one recommended product as read-only fields. Every text value, prices and sales
 * included, is a nullable string, while type is an Int and the commission is a Double.
 */
package com.solnono.hicreate.mvp.model.bean

class TBRecommendEntity {
    /**
     * 推荐在售类型
     */
    val type: Int = 0
    /**
     * 淘宝id
     */
    val goods_id: String? = null
    /**
     * 商品标题
     */
    val itemtitle: String? = null
    /**
     * 原价
     */
    val itemprice: String? = null
    /**
     * 优惠券后价格
     */
    val itemendprice: String? = null
    /**
     * 销量
     */
    val sale_num: String? = null
    /**
     *  在售店铺名称
     */
    val shopname: String? = null
    /**
     *  在售主图
     */
    val itempic: String? = null
    /**
     *  在售副图
     */
    val itempic_copy: String? = null
    val couponmoney: String? = null
    /**
     * 本单佣金
     */
    val buy_return_commission: Double = 0.0

    val todaysale: String? = null
    /**
     * 专属返现活动才有
     */
    val couponurl: String? = null
    /**
     * 本月销量
     */
    val itemsale: String? = null
}
