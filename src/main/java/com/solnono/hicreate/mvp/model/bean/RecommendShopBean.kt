/*
 * Holds recommended shop goods, and each entry implements IShopMolList so adapter code can read it
 * through that interface's getters. Most getters return one field directly, but several are
 * renamed: the shop name comes from subname, the title from name, the good ID from id, the buy
 * price from selling_price and the mall price from market_price. Only getLocation builds a new
 * value, by joining province and city.
 */
package com.solnono.hicreate.mvp.model.bean

import android.text.TextUtils

import com.solnono.hicreate.ui.adapter.ex.IShopMolList

class RecommendShopBean {

    val list: List<RecommendEntity>? = null

    fun isEmpty(): Boolean {
        // A null list counts as empty, just like a list with no items.
        return list == null || list.isEmpty()
    }

    class RecommendEntity : IShopMolList {

        val id: String? = null
        val name: String? = null
        val subname: String? = null
        val pronoun: String? = null
        val market_price: String? = null
        val point: String? = null
        val buy_return_commission: String? = null
        val selling_price: String? = null
        val image: String? = null
        val shop_id: String? = null
        val mall_name: String? = null
        val brand_id: String? = null
        val brand_name: String? = null
        val production_province: String? = null
        val production_city: String? = null
        val sale_num: String? = null

        override fun getShopTitle(): String? {
            return name
        }

        override fun getImageUrl(): String? {
            return image
        }

        override fun getMallName(): String? {
            return mall_name
        }

        override fun getBrandName(): String? {
            return brand_name
        }

        // Province followed by city, each only when present
        override fun getLocation(): String? {
            // Null or empty parts are skipped and no separator is added, so province "A" and city
            // "B" give "AB". When both are missing the result is an empty string, never null.
            val buffer = StringBuffer()
            if (!TextUtils.isEmpty(production_province)) {
                buffer.append(production_province)
            }
            if (!TextUtils.isEmpty(production_city)) {
                buffer.append(production_city)
            }
            return buffer.toString()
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

        /**
         * The good ID is taken from id, and no getter here reads shop_id or brand_id.
         */
        override fun getGoodID(): String? {
            return id
        }
    }
}
