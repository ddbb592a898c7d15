/*
 * Holds one page of goods with its paging numbers; each GoodsEntity exposes its raw fields through
 * IShopMolList so shared list code can read them.
 */
package com.solnono.hicreate.mvp.model.bean

import com.solnono.hicreate.ui.adapter.ex.IShopMolList

class MakeGoodRootBean {
    val list: List<GoodsEntity>? = null
    val page = 0
    val page_size = 0

    /**
     * True once page reaches page_size: page 2 with page_size 2 gives true, and page 1 gives
     * false. Both default to 0, so an unfilled bean reads as empty.
     */
    fun isEmpty(): Boolean {
        return page >= page_size
    }

    class GoodsEntity : IShopMolList {
        override fun getImageUrl(): String?  = image
        override fun getMallName(): String?  = mall_name
        override fun getBrandName(): String?  = brand_name
        /**
         * The names cross over here: the shop name reads subname, while getShopTitle below reads
         * name.
         */
        override fun getShopName(): String?  = subname
        override fun getShopTitle(): String?  = name
        override fun getPronounLabel(): String? = pronoun
        /**
         * The price, point and count getters pass their text through unparsed.
         */
        override fun getBuyPrice(): String? = selling_price
        override fun getPointNum(): String? = point
        override fun getMallPrice(): String? = market_price
        override fun getReturnPrice(): String? = buy_return_commission
        override fun getSaleNum(): String? = sale_num
        override fun getGoodID(): String? = id
        /**
         * There is no location field, so this always returns null.
         */
        override fun getLocation(): String? = null

        //商品分类
        val type: String? = null

        //商品图片
        val image: String? = null

        //商品名称
        val name: String? = null

        //商品副标题
        val subname: String? = null

        //商品价格
        val selling_price: String? = null

        //原价
        val market_price: String? = null

        //购买赠送积分
        val point: String? = null

        //商品id
        val id: String? = null

        //商品品牌id
        val brand_id: String? = null

        //商品品牌名称
        val brand_name: String? = null

        //商品产地名称
        val mall_name: String? = null

        //购买赠送的返利佣金
        val buy_return_commission: String? = null

        //购买分享的佣金
        val share_commission: String? = null

        //商品销量
        val sale_num: String? = null

        //店铺id
        val shop_id: String? = null

        //商品卖点
        val pronoun: String? = null

        //拼团利润
        val profits: String? = null
    }
}
