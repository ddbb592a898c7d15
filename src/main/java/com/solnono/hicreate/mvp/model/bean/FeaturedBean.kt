/*
 * Holds a featured-goods list whose items implement IShopMolList, so they can be handled as that
 * interface's type. Every getter except getLocation returns one stored field, and isEmpty treats a
 * missing list the same as an empty one.
 */
package com.solnono.hicreate.mvp.model.bean

import com.solnono.hicreate.ui.adapter.ex.IShopMolList

/**
 *  精选数据实体类
 */

class FeaturedBean {

    /**
     * Null unless something other than the constructor fills it in, since the class gives no way
     * to set it.
     */
    val goods: List<FeatureEntity>? = null

    /**
     * True for a null list or a list with zero items, so callers need only this one check.
     */
    fun isEmpty(): Boolean {
        return goods == null || goods.size == 0
    }


    class FeatureEntity : IShopMolList {
        //图片地址
        val image: String? = null
        //商城名称
        val mall_name: String? = null
        //品牌名称
        val brand_name: String? = null
        //店名
        val subname: String? = null
        //商品标题
        val name: String? = null
        //人称
        val pronoun: String? = null
        //现价
        val selling_price: String? = null
        //积分
        val point: String? = null
        //商城价格
        val market_price: String? = null
        //返多少钱
        val buy_return_commission: String? = null
        //销售量
        val sale_num: String? = null
        val id: String? = null
        val share_commission: String? = null



        override fun getImageUrl(): String? {
            return image
        }

        override fun getMallName(): String? {
            return mall_name
        }

        override fun getBrandName(): String? {
            return brand_name
        }

        /**
         * The shop name comes from subname, and the title below comes from name, not from fields
         * with matching names.
         */
        override fun getShopName(): String? {
            return subname
        }

        override fun getShopTitle(): String? {
            return name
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

        /**
         * This class stores no location, so every item returns null here.
         */
        override fun getLocation(): String? {

        return null
        }
    }
}
