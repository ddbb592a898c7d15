/*
 * Holds a nullable list of goods whose entries expose their raw string fields through
 * IShopMolList, so shared list code can read them by role instead of by field name. Every field is
 * a val set to null, and no constructor assigns it. Most getters map one field each. A few are
 * renamed roles: subname becomes the shop name, name the title, and buy_return_commission the
 * return price.
 */
package com.solnono.hicreate.mvp.model.bean

import com.solnono.hicreate.ui.adapter.ex.IShopMolList

class HcCateGoodsBean {

    /**
     * Null as declared, so callers must handle a missing list.
     */
    val goods : List<HcCateGoodsEntity>? = null

    class HcCateGoodsEntity :IShopMolList{


        val image: String? = null
        val selling_price: String? = null
        val id: String? = null
        val sale_num: String? = null
        val brand_name: String? = null
        /**
         * share_commission is held but no IShopMolList getter returns it.
         */
        val share_commission: String? = null
        val mall_name: String? = null
        val name: String? = null
        val buy_return_commission: String? = null
        val point: String? = null
        val pronoun: String? = null
        val market_price: String? = null
        val subname: String? = null
        override fun getImageUrl(): String? {
            return image
        }

        override fun getMallName(): String? {
            return mall_name
        }

        override fun getBrandName(): String? {
            return brand_name
        }

        override fun getShopName(): String? {
            return subname
        }

        override fun getPronounLabel(): String? {
            return pronoun
        }

        override fun getBuyPrice(): String? {
            return selling_price
        }

        override fun getPointNum(): String? {
            return point
        }

        override fun getMallPrice(): String? {
            return market_price
        }

        override fun getReturnPrice(): String? {
            return buy_return_commission
        }

        override fun getSaleNum(): String? {
            return sale_num
        }

        override fun getGoodID(): String? {
            return id
        }

        override fun getShopTitle(): String? {
            return name
        }

        /**
         * No location field exists here, so this getter always returns null.
         */
        override fun getLocation(): String? {
            return null
        }

    }

}
