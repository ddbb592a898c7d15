/*
 * Holds a list of goods and adapts each entry to the SaleItemList interface, so callers read
 * strings through its getters instead of the raw fields. Each override returns one stored field.
 * When that field is null or empty, it returns an empty string instead, so none of these getters
 * hands back null. All fields have private setters, so code outside the class can read them but
 * not assign them.
 */
package com.solnono.hicreate.mvp.model.bean

import android.text.TextUtils
import com.solnono.hicreate.mvp.model.bean.sale.SaleItemList

class SaleVphItemListBean {

    //商品列表
    var goods: List<SaleVphEntity>? = null
        private set

    /**
     * True when goods is null or has zero entries. Check it before reading goods, because goods!!
     * throws on null.
     */
    val isEmpty: Boolean
        get() = goods == null || goods!!.size == 0


    //商品
    class SaleVphEntity : SaleItemList {
        //商品图片
        var pict_url: String? = null
            private set
        //商品名称
        var title: String? = null
            private set
        //商品id
        var goods_id: String? = null
            private set
        //折扣价格
        var discount: String? = null
            private set
        //返佣金额
        var buy_return_commission: String? = null
            private set
        //优惠券金额
        var coupon_amount: String? = null
            private set
        //所属商城名称
        var mall_name: String? = null
            private set
        //销量
        var volume: String? = null
            private set
        //市场价
        var market_price: String? = null
            private set
        //购买价
        var buy_price: String? = null
            private set

        /**
         * This getter alone declares a non-null String. The !! runs only after TextUtils.isEmpty
         * has ruled out null, so both null and "" give "".
         */
        override fun getImageUrl(): String {
            return if (TextUtils.isEmpty(pict_url)) "" else pict_url!!
        }

        override fun getShopName(): String? {
            // The shop-name slot of the interface is filled from title. For example, a title of
            // null yields "", and a title of "Tea" yields "Tea".
            return if (TextUtils.isEmpty(title)) "" else title
        }

        override fun getMallName(): String? {
            return if (TextUtils.isEmpty(mall_name)) "" else mall_name
        }

        override fun getCouponNum(): String? {
            // Returns the coupon amount exactly as stored, with no number parsing, so any
            // formatting is left to the caller.
            return if (TextUtils.isEmpty(coupon_amount)) "" else coupon_amount
        }

        override fun getReturnPrice(): String? {
            return if (TextUtils.isEmpty(buy_return_commission)) "" else buy_return_commission
        }

        override fun getMallPrice(): String? {
            return if (TextUtils.isEmpty(market_price)) "" else market_price
        }

        override fun getBuyPrice(): String? {
            return if (TextUtils.isEmpty(buy_price)) "" else buy_price
        }

        override fun getSaleNum(): String? {
            return if (TextUtils.isEmpty(discount)) "" else discount
        }

        override fun getGoodID(): String? {
            return if (TextUtils.isEmpty(goods_id)) "" else goods_id
        }
    }
}
