/*
 * Models a payload with an item count, several goods lists, banners, special ads and categories,
 * all nullable and set to null or zero in their declarations. GoodsEntity repeats the IShopMolList
 * mapping of HcCateGoodsBean's entity and adds profit, which no getter returns. CateEntity can be
 * written to and rebuilt from a Parcel, while BannerEntity and SpecialAds are plain holders.
 * isEmpty looks only at goods, not at the other lists.
 */
package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.solnono.hicreate.ui.adapter.ex.IShopMolList

class HcHomeBean {

    /**
     * Starts at 0 and no constructor sets it.
     */
    val num: Int = 0
    val goods: List<GoodsEntity>? = null
    val banner: List<BannerEntity>? = null      //广告
    val commission_goods: List<GoodsEntity>? = null//降分专区
    val today_goods: List<GoodsEntity>? = null  //今日降分
    val special_ads: List<SpecialAds>? = null       //专区
    val cate: List<CateEntity>? = null          //精选列表

    /**
     * True when goods is null or has zero entries. Banners, today_goods and the other lists are
     * ignored, so they may still hold data when this returns true.
     */
    fun isEmpty(): Boolean {
        // The !! cannot fail here because the null check short-circuits first.
        return goods == null || goods!!.size == 0
    }

    class BannerEntity {
        val image: String? = null
        val goods_id: String? = null
        val url: String? = null
        val type: String? = null
        val zx_id: String? = null
    }

    /**
     * Uses the same field-to-getter mapping as HcCateGoodsBean.HcCateGoodsEntity. share_commission
     * and profit are not returned by any of these getters.
     */
    class GoodsEntity : IShopMolList {
        val image: String? = null
        val selling_price: String? = null
        val id: String? = null
        val sale_num: String? = null
        val brand_name: String? = null
        val share_commission: String? = null
        val mall_name: String? = null
        val name: String? = null
        val buy_return_commission: String? = null
        val point: String? = null
        val pronoun: String? = null
        val market_price: String? = null
        val subname: String? = null
        val profit: String? = null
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
         * There is no location field, so this always returns null.
         */
        override fun getLocation(): String? {
            return null
        }
    }

    class SpecialAds {
        val goods_id: String? = null
        val cid1: String? = null
        val pict_url: String? = null
        val type: String? = null

    }

    /**
     * Has the same fields and Parcel order as HcCateBean.CateEntity, but is a separate type, so
     * one cannot be passed where the other is expected.
     */
    class CateEntity() : Parcelable {

        var id: String? = null
        var name: String? = null
        var image: String? = null

        constructor(parcel: Parcel) : this() {
            // Reads must follow the write order in writeToParcel (id, name, image), or values land
            // in the wrong fields.
            id = parcel.readString()
            name = parcel.readString()
            image = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(image)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CateEntity> {
            override fun createFromParcel(parcel: Parcel): CateEntity {
                return CateEntity(parcel)
            }

            override fun newArray(size: Int): Array<CateEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
