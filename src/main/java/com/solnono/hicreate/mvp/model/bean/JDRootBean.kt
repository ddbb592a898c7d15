/*
 * Groups four optional lists of nested types declared here: activity categories, banners,
 * categories and goods. Each list starts null. Numeric fields start at zero, and the Goods prices
 * start at 0.0, so a price that was never set reads as zero rather than null.
 */
package com.solnono.hicreate.mvp.model.bean

class JDRootBean {

    var activity_cate: List<ActivityCate>? = null
    var banner: List<Banner>? = null
    var cate: List<Cate>? = null
    var goods: List<Goods>? = null

    class Banner {
        var goods_id: String? = null
        var id: Int = 0
        var image: String? = null
        var type: Int = 0
        var url: String? = null
        var zx_id: Int = 0
    }

    class ActivityCate {
        var elite_id: String? = null
        var icon: String? = null
        var name: String? = null
    }

    class Cate {
        var cid: String? = null
        var name: String? = null
    }

    /**
     * JDGoodsBean also uses this type for the elements of its goods list.
     */
    class Goods {
        var buy_price: Double = 0.toDouble()
        var buy_return_commission: Double = 0.toDouble()
        var coupon_amount: String?=null
        var goods_id: String?=null
        var market_price: Double = 0.toDouble()
        var name: String?=null
        var pic: String?=null
        var price: Double = 0.toDouble()
        var sales: Int = 0
        var shop_name: String?=null
        var url: String?=null
    }
}
