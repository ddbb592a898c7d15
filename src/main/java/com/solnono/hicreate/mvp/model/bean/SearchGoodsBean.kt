/*
 * Wraps one page of search results: the item list plus the current page number and the page total,
 * each exposed through a read-only getter. The nested entity keeps its fields with private setters
 * and implements IShopMolList, so list code reads every item through that interface. Several
 * interface names differ from the field names, so a getter can return a field that is named
 * differently. Nothing in these classes assigns the fields after construction, so list starts null
 * and both counters start at 0.
 */
package com.solnono.hicreate.mvp.model.bean

import android.text.TextUtils
import com.solnono.hicreate.ui.adapter.ex.IShopMolList

class SearchGoodsBean {
    private var list: List<SearchGoodsEntity>? = null
    private var page: Int = 0
    private var page_total: Int = 0

    /**
     * This compares page numbers and never looks at the list. With page 3 and page_total 3 it
     * returns true, and with the defaults 0 and 0 it also returns true.
     */
    fun isEmpty(): Boolean{
        return page >= page_total
    }

    fun getList(): List<SearchGoodsEntity>? {
        return this.list
    }

    fun getPage(): Int {
        return this.page
    }

    fun getPage_total(): Int {
        return this.page_total
    }


    /**
     * Each override returns one stored field as is, except getLocation, which builds its result.
     */
    class SearchGoodsEntity : IShopMolList {
        var id: String? = null
           private set
        var name: String? = null
           private set
        var subname: String? = null
           private set
        var image: String? = null
           private set
        var point: String? = null
           private set
        var market_price: String? = null
           private set
        var production_province: String? = null

           private set
        var production_city: String? = null
           private set
        var profits: String? = null
           private set
        var sale_num: String? = null
           private set
        var type: String? = null
           private set
        var selling_price: String? = null
           private set
        var share_commission: String? = null
          private set
        var buy_return_commission: String? = null
           private set
        var mall_name: String? = null
           private set
        var brand_id: String? = null
           private set
        var pronoun: String? = null
           private set
        var brand_name: String? = null
          private set
        var ctime: String? = null
          private set

        /**
         * Appends province, then city, with no separator, and skips any part that is null or
         * empty. "Zhejiang" and "Hangzhou" give "ZhejiangHangzhou", and two empty parts give "".
         */
        override fun getLocation(): String {
                val buffer = StringBuffer()
                if (!TextUtils.isEmpty(this.production_province)) {
                    buffer.append(this.production_province)
                }
                if (!TextUtils.isEmpty(this.production_city)) {
                    buffer.append(this.production_city)
                }
                return buffer.toString()
            }

        override fun getImageUrl(): String? = image

        override fun getMallName(): String? = mall_name

        override fun getBrandName(): String? = brand_name
        /**
         * The shop name comes from subname, not from name. The title below uses name.
         */
        override fun getShopName(): String? = subname

        override fun getPronounLabel(): String? = pronoun

        /**
         * The buy price is selling_price. The mall price is market_price, and the return price is
         * buy_return_commission.
         */
        override fun getBuyPrice(): String? = selling_price
        override fun getPointNum(): String? = point
        override fun getMallPrice(): String? = market_price
        override fun getReturnPrice(): String? = buy_return_commission
        override fun getSaleNum(): String? = sale_num

        override fun getGoodID(): String? = id

        override fun getShopTitle(): String? = name
    }
}
