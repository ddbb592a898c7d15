/*
 * Holds one page of channel items with its paging counters; the nested class describes each item.
 */
package com.solnono.hicreate.mvp.model.bean

class VphChannelRootBean {

    /**
     * 当前页
     */
    var page: Int = 0
    /**
     * 总页数
     */
    var page_total: Int = 0


    /**
     * 分类数据列表
     */
    var list: MutableList<ChannelItemEntity>? = null

    /**
     * True once page reaches or passes page_total, e.g. page 3 of 3, and also for the defaults 0
     * and 0; list is never checked.
     */
    fun isEmpty(): Boolean {
        return page >= page_total
    }

    /**
     * Mutable item whose strings start null and numbers start at zero.
     */
    class ChannelItemEntity {

        var goods_id: String? = null
        var discount: Double = 0.toDouble() // 优惠券面额
        var commission_rate: Double = 0.toDouble() // 佣金比例
        var buy_return_commission: Double = 0.toDouble() // 购物返佣
        var mall_name: String? = null // 平台名称
        var buy_price: Double = 0.toDouble() // 返利价格
        var price: Double = 0.toDouble() // 商品原价
        var name: String? = null // 商品名称
        var image: String? = null // 商品图片
        var coupon_start_time: String? = null// 优惠券开始时间
        var coupon_end_time: String? = null// 优惠券结束时间
        var type: Int = 0// 优惠券领取标签[1=已领取2=未领取(待领取状态)]
        var url: String? = null// 优惠券领取页面
    }

}
